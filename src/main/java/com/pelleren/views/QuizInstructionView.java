/*
 * Full-screen black panel showing a quiz's instructions under a one-line header. The constructor
 * builds the header first because the instruction text is placed below it by the header's view id.
 * The header shows the question count on the left, a title in the center and a formatted time on
 * the right, with the title and time chosen by the quiz mode and timer flag.
 */
package com.pelleren.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelleren.Constants;
import com.pelleren.util.EduUtil;
import com.pelleren.views.dao.QuizData;

public class QuizInstructionView extends RelativeLayout {
	
	private Context context = null;
	private QuizData quizData = null;
	private RelativeLayout hdrContainer = null;
	
	/**
	 * Both builders read quizData, so it has to be stored before they run.
	 */
	public QuizInstructionView(Context _context, QuizData _quizData) {
		super(_context);
		setBackgroundColor(Color.BLACK);
		LayoutParams container_lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setLayoutParams(container_lp);
		
		context = _context;
		quizData = _quizData;
		buildHeaderBar();
		buildInstructionView();
	}

	private void buildInstructionView() {
		TextView instrcView = new TextView(context);
		instrcView.setTextColor(Color.BLACK);
		instrcView.setBackgroundColor(Color.WHITE);
		instrcView.setMaxLines(24);
		instrcView.setTextSize(14);
		instrcView.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		instrcView.setText(quizData.getInstructionText());
		
		LayoutParams instrcView_lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Relies on buildHeaderBar having already run and given hdrContainer its id; without that
		// id the BELOW rule could not place the text under the header.
		instrcView_lp.addRule(RelativeLayout.BELOW,hdrContainer.getId()); 
		instrcView_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		instrcView.setLayoutParams(instrcView_lp);
		
		int padding_8 = (int)(8 * Constants.scale + 0.5f);
		instrcView.setPadding(padding_8, 0, padding_8, 0);
		// Padding goes on both the text and this container, so the text is inset from the screen
		// edges by both amounts.
		setPadding(padding_8, 0, padding_8, 0);
		
		addView(instrcView);
	}
	private void buildHeaderBar() {
		hdrContainer = new RelativeLayout(context);
		LayoutParams hdrContainer_lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		hdrContainer_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		hdrContainer.setLayoutParams(hdrContainer_lp);
		hdrContainer.setBackgroundColor(Color.BLACK);
		// A fixed id lets the instruction view's BELOW rule refer to the header.
		hdrContainer.setId(0x80);
		
		
		TextView text1HDR = new TextView(context);
		text1HDR.setTextColor(Color.WHITE);
		text1HDR.setTextSize(14);
		text1HDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		LayoutParams text1HDR_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		text1HDR_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		text1HDR_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		text1HDR.setLayoutParams(text1HDR_lp);
		hdrContainer.addView(text1HDR);
		
		TextView text2HDR = new TextView(context);
		text2HDR.setTextColor(Color.WHITE);
		text2HDR.setTextSize(14);
		text2HDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		LayoutParams text2HDR_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		text2HDR_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		text2HDR.setLayoutParams(text2HDR_lp);
		hdrContainer.addView(text2HDR);
		
		TextView text3HDR = new TextView(context);
		text3HDR.setTextColor(Color.WHITE);
		text3HDR.setTextSize(14);
		text3HDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		LayoutParams text3HDR_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		text3HDR_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		text3HDR_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		text3HDR.setLayoutParams(text3HDR_lp);
		hdrContainer.addView(text3HDR);
		
		text1HDR.setText(quizData.totalQuestionsFromFile+" Questions");
		
		// Mode 2 shows the saved title and elapsed running time; with a negative timer the right
		// label instead shows duration minus estDuration behind a minus sign.
		if(quizData.mode == 2){
			text2HDR.setText(quizData.savedTitle);
			if(quizData.isNegativeTimer)
				text3HDR.setText("-"+EduUtil.formatTime(quizData.duration - quizData.estDuration));
			else
				text3HDR.setText(EduUtil.formatTime(quizData.runningDuration));
		}else{
			// Any other mode shows the quiz title and the estimated duration.
			text2HDR.setText(quizData.quizTitle);
			text3HDR.setText(EduUtil.formatTime(quizData.estDuration));
			
		}
		addView(hdrContainer);
		
	}

}
