/*
 * One row of a quiz list: a bold title with a date on the right, two small text columns beneath
 * it, and an arrow image at the row's right edge. The constructor builds the nested layouts, fills
 * every label from QuizListDataSingleton for the given row index and mode, and then pads the
 * parts. The text views are public, and updateText can be called again to refill them for another
 * row index, while the mode stays the one given at construction. Title and detail text turn blue
 * when the row is selected.
 */
package com.pelleren.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelleren.Constants;
import com.pelleren.views.dao.QuizListDataSingleton;

public class QuizListRowView extends RelativeLayout {
	private Context context = null;
	/**
	 * Passed with the row index to every QuizListDataSingleton getter.
	 */
	private int mode = 0;
	public TextView titleTV = null;
	public TextView text1TV = null;
	public TextView text2TV = null;
	public TextView text3TV = null;
	public TextView text4TV = null;
	public TextView dateTV = null;
	
	public QuizListRowView(Context _context, int sNum, int _mode) {
		super(_context);
		context = _context;
		mode = _mode;
		setBackgroundColor(Color.WHITE);
		
		
		// Inner container for the title row and both text columns, kept at the left and centered
		// vertically so the arrow can be placed on the right on its own.
		RelativeLayout view = new RelativeLayout(_context);
		LayoutParams view_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		view_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		view_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		view.setLayoutParams(view_lp);
		
		RelativeLayout titleRow = new RelativeLayout(_context);
		// The id lets both columns below be positioned with BELOW rules.
		titleRow.setId(0x1C6);
		
		titleTV = new TextView(_context);
		titleTV.setTextColor(Color.BLACK);
		titleTV.setTextSize(16); 
		titleTV.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		LayoutParams titleTV_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleTV_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleTV_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleTV.setLayoutParams(titleTV_lp);
		titleRow.addView(titleTV);
		
			// Replaces the plain black set above; a ColorStateList uses the first state set that
			// matches, so the empty set must stay last as the fallback for unselected rows.
			titleTV.setTextColor(new ColorStateList(new int[][] {new int[]{android.R.attr.state_selected}, new int[] { }}, new int[] { Color.BLUE, Color.BLACK }));
		
		dateTV =  new TextView(_context);
		dateTV.setTextColor(Color.BLUE);
		dateTV.setTextSize(11);
		dateTV.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		
		LayoutParams dateTV_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		dateTV_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		dateTV_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dateTV.setLayoutParams(dateTV_lp);
		titleRow.addView(dateTV);
		
		LayoutParams titleRow_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleRow_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleRow.setLayoutParams(titleRow_lp);
		view.addView(titleRow);
		
		// Shared by all four detail labels: blue when the row is selected, gray otherwise.
		ColorStateList csl = new ColorStateList(new int[][] {new int[]{android.R.attr.state_selected}, new int[] { }}, new int[] { Color.BLUE, Color.GRAY });
		
		LinearLayout leftLL = new LinearLayout(_context);
		leftLL.setOrientation(LinearLayout.VERTICAL);
		// Needed so the right column can be placed with a RIGHT_OF rule relative to this one.
		leftLL.setId(0x1C7);
		//text1TV
		text1TV = new TextView(_context);
		text1TV.setTextSize(10); 
		text1TV.setTypeface(Typeface.create("SANS_SERIF", Typeface.NORMAL));
		leftLL.addView(text1TV);
		text1TV.setTextColor(csl);
		
		//text3TV
		text3TV = new TextView(_context);
		text3TV.setTextSize(10); 
		text3TV.setTypeface(Typeface.create("SANS_SERIF", Typeface.NORMAL));
		leftLL.addView(text3TV);
		text3TV.setTextColor(csl);
		
		LayoutParams bottomLeftLL_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		bottomLeftLL_lp.addRule(RelativeLayout.BELOW, titleRow.getId());
		bottomLeftLL_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLL.setLayoutParams(bottomLeftLL_lp);
		
		view.addView(leftLL);
		
		
		LinearLayout rightLL = new LinearLayout(_context);
		rightLL.setOrientation(LinearLayout.VERTICAL);
		//text2TV
		text2TV = new TextView(_context);
		// The color that shows is decided by the csl call below, which overrides this one.
		text2TV.setTextColor(Color.GRAY);
		text2TV.setTextSize(10); 
		text2TV.setTypeface(Typeface.create("SANS_SERIF", Typeface.NORMAL));
		rightLL.addView(text2TV);
		text2TV.setTextColor(csl);
		
		//text4TV
		text4TV = new TextView(_context);
		text4TV.setTextColor(Color.GRAY);
		text4TV.setTextSize(10); 
		text4TV.setTypeface(Typeface.create("SANS_SERIF", Typeface.NORMAL));
		rightLL.addView(text4TV);
		text4TV.setTextColor(csl);
		
		LayoutParams bottomRightLL_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		bottomRightLL_lp.addRule(RelativeLayout.BELOW, titleRow.getId());
		bottomRightLL_lp.addRule(RelativeLayout.RIGHT_OF, leftLL.getId());
		rightLL.setLayoutParams(bottomRightLL_lp);
		
		view.setId(0x1C8);
		view.addView(rightLL);
		
		addView(view);
		
		// Must come after all six text views exist, since it writes to each of them; the arrow and
		// padding added afterwards do not affect it.
		updateText(sNum);
		
		ImageView arrow = new ImageView(_context);
		// Looked up by name; a missing drawable gives 0, and the arrow then shows no image.
		int resourceId = context.getResources().getIdentifier("list_arrow", "drawable", "com.pelleren");
		arrow.setImageResource(resourceId);
		
		LayoutParams arrow_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		arrow_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrow_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		arrow.setLayoutParams(arrow_lp);
		
		
		addView(arrow);
		
		// Same round-to-nearest conversion as the other views; with a scale of 2.0, 6 becomes 12
		// pixels.
		int padding_1 = (int)(1 * Constants.scale + 0.5f);
		int padding_2 = (int)(2 * Constants.scale + 0.5f);
		int padding_6 = (int)(6 * Constants.scale + 0.5f);
		int padding_8 = (int)(8 * Constants.scale + 0.5f);
		
		titleRow.setPadding(padding_2, 0, 0, 0);
		leftLL.setPadding(padding_8, 0, padding_6, padding_1);
		rightLL.setPadding(padding_6, 0, 0, 1);
		arrow.setPadding(0, 0, padding_8, 0);
		
	}
	
	public void updateText(int row)
	{
		// The row keeps no data of its own; each label is read from the singleton at the time of
		// the call.
		QuizListDataSingleton quizlistData = QuizListDataSingleton.getInstance(context);
		titleTV.setText(quizlistData.getLabel(row,mode));
		dateTV.setText(quizlistData.getDate(row,mode));
		
		text1TV.setText(quizlistData.getText1(row,mode));
		text2TV.setText(quizlistData.getText2(row,mode));
		text3TV.setText(quizlistData.getText3(row,mode));
		text4TV.setText(quizlistData.getText4(row,mode));
		
		
	}
	

}
