/*
 * Builds one white list row for the review topic at index, reading its image name, title and specs
 * text from TopicDataSingleton. The image sits at the left edge, and the title sits just to its
 * right. The specs text and an arrow icon both pin to the right edge and centre vertically. The
 * specs text carries a wide right padding, so it ends before the arrow drawn in the same corner.
 */
package com.pelleren.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelleren.Constants;
import com.pelleren.views.dao.TopicDataSingleton;

public class ReviewRowView extends RelativeLayout
{	
	
	/**
	 * index is passed straight to the three TopicDataSingleton getters, so it has to be valid for
	 * all of them.
	 */
	public ReviewRowView(Context context, int index)
	{
		super(context);	
		TopicDataSingleton topicData = TopicDataSingleton.getInstance(context);
		setBackgroundColor(Color.WHITE);
		
		TextView textView = null ; 
		RelativeLayout.LayoutParams layoutParam ;
		
		// dimensions - in PX
		final int standardPadding = (int) ((4 * Constants.scale + 0.5f) ) ;
		final int leftPadding = (int) ((8 * Constants.scale + 0.5f) ) ;
		// Reserves room for the arrow: at scale 2 this is 50*2+0.5 = 100.5, truncated to 100 px.
		final int rightPadding = (int) ((50 * Constants.scale + 0.5f) ) ;
		
		
		// add image
		int id = context.getResources().getIdentifier(topicData.getReviewImage(index), "drawable", "com.pelleren");					
		ImageView image = new ImageView(context);
		image.setImageResource(id);		
		image.setPadding(standardPadding, standardPadding, standardPadding, standardPadding);	
		addView(image);
		layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);		
			
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		image.setLayoutParams(layoutParam);
		// A fixed id is needed so the title's RIGHT_OF rule can point at the image; it only has to
		// be unique among this row's children.
		image.setId(120);
		
		// TITLE
		textView = new TextView(context);		
		textView.setTextColor(Color.BLACK);
		textView.setText(topicData.getReviewTitle(index));
		textView.setTextSize(16.0f);
		textView.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));	
		textView.setPadding(leftPadding,0, standardPadding,0);
		addView(textView);
		
		layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.RIGHT_OF,image.getId());
		layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(layoutParam);
		
		// description
		textView = new TextView(context);		
		textView.setTextColor(Color.BLACK);
		textView.setText(topicData.getReviewSpecs(index));
		textView.setTextSize(14.0f);
		textView.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));	
		// The right padding keeps this text clear of the arrow, which is also aligned to the
		// parent's right edge.
		textView.setPadding(0,0, rightPadding,0);
		textView.setGravity(Gravity.RIGHT);
		addView(textView);
		
		layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(layoutParam);	
		
		// ARROW ICON
		ImageView arrow = new ImageView(context);
		int arrowId = context.getResources().getIdentifier("list_arrow", "drawable", "com.pelleren");
		arrow.setImageResource(arrowId);
		arrow.setPadding(standardPadding, 0, standardPadding,0);	
		addView(arrow);
		layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		arrow.setLayoutParams(layoutParam);
	}

}
