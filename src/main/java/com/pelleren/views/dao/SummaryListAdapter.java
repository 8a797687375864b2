/*
 * Renders one text row per question of a single QuizData, showing the numbered, possibly shortened
 * question text and a background colour for its answer state. Styling is applied only when a row
 * is created. Text and colour are set on every call because recycled rows still hold another
 * question's values.
 */
package com.pelleren.views.dao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelleren.Constants;

public class SummaryListAdapter extends BaseAdapter
{	
	private QuizData quizData = null;
	private Context context = null;
	
	public SummaryListAdapter(Context c, QuizData quizData) 
	{
		context = c;
		this.quizData = quizData;
	}	
    
	@Override
	public int getCount() 
	{
		return quizData.totalQuestionCount;
	}
	
	@Override
	public Object getItem(int position) 
	{
		return null;
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int pad5;
		TextView textView;
		if (convertView == null) 
		{
			// Rounds 5 times Constants.scale to the nearest whole number; for example, a scale of
			// 1.5 gives 7.5 + 0.5 = 8.
			pad5 = (int) ((5 * Constants.scale) + 0.5f);
			textView = new TextView(context);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(11);
			textView.setTypeface(Typeface.create("helvetica", Typeface.BOLD));
			textView.setPadding(0, pad5, 0, pad5);
		}
		else
		{
			textView = (TextView) convertView;
		}
		
		// Incomplete quizzes allow 47 characters instead of 40, so a 50-character question shows
		// its first 47 characters followed by " ...".
		int displayLength = 40;
		if (!quizData.isComplete)
			displayLength = displayLength + 7;
		
		StringBuffer disQuesTxt;
		if (quizData.getQuestionText(position).length() > displayLength)
		{
			 disQuesTxt = new StringBuffer(" " + (position + 1) + ") " + quizData.getQuestionText(position).substring(0, displayLength) + " ...");
		}
		else
		{
			 disQuesTxt = new StringBuffer(" " + (position + 1) + ") " + quizData.getQuestionText(position));
		}
		
        if (quizData.isComplete)
        {
		 disQuesTxt.append(quizData.getQuestionDurationText(position));
        }
		   
		textView.setText(disQuesTxt);
		// While a quiz is in progress and its mode is not 0, answered questions are only marked as
		// chosen. Otherwise they are coloured as correct or incorrect.
		if (quizData.isAnswered(position))
		{
			if(!quizData.isComplete && quizData.mode != 0)
			{
				textView.setBackgroundColor(Constants.QUIZ_SELECTED);
			}
			else
			{
				if(quizData.isCorrect(position))
				    textView.setBackgroundColor(Constants.QUIZ_CORRECT);
				else
					textView.setBackgroundColor(Constants.QUIZ_INCORRECT);
			}
		}
		else
		{
			textView.setBackgroundColor(Constants.QUIZ_UNSELECTED);
		}
		return textView;
	}
}
