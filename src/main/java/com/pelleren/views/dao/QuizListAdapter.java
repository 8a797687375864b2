/*
 * Feeds a list view with one QuizListRowView per entry. The mode number picks which data singleton
 * supplies the row count: 1 for quizzes, 2 for saved quizzes, 3 for bookmarks, and any other value
 * for topics. The same mode is handed to each new row. Recycled rows are moved to their new
 * position through updateText.
 */
package com.pelleren.views.dao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelleren.views.QuizListRowView;

public class QuizListAdapter extends BaseAdapter
{	
	public int mode = 0;
	private TopicDataSingleton topicData = null;
	private Context context = null;
	
	public QuizListAdapter(Context c, int mode) 
	{
		context = c;
		this.mode = mode;
		topicData = TopicDataSingleton.getInstance(c);
	}	
    
	@Override
	public int getCount() 
	{
		int count;
		if (mode == 1)
			count = QuizDataSingleton.getInstance(context).getCount();
		else if (mode == 2)
			count = SavedListDataSingleton.getInstance(context).getSavedQuizCount();
		else if (mode == 3)
			count = BookmarkDataSingleton.getInstance(context).getBookmarkCount();
		else
			count = TopicDataSingleton.getInstance(context).getTopicCount();
		return count;
	}
	
	@Override
	public Object getItem(int position) 
	{
		return topicData.getTopicData(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int counter, View convertView, ViewGroup parent) 
	{
		QuizListRowView rowView;
		// A recycled row keeps the mode it was built with, and only its position changes.
		if (convertView == null) 
		{
			rowView = new QuizListRowView(context, counter, mode);
		}
		else
		{
			rowView = (QuizListRowView) convertView;
			rowView.updateText(counter);
		}
		return rowView;
	}
}
