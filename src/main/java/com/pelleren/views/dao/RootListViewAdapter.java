/*
 * Shows the review entries held by TopicDataSingleton. The count and each item come from its
 * review list, and a fresh ReviewRowView is built for every requested position.
 */
package com.pelleren.views.dao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelleren.views.ReviewRowView;

public class RootListViewAdapter extends BaseAdapter
{	
	private TopicDataSingleton topicData = null;
	private Context context = null;
	
	public RootListViewAdapter(Context c) 
	{
		context = c;
		topicData = TopicDataSingleton.getInstance(c);
	}	
    
	@Override
	public int getCount() 
	{
		return topicData.getReviewCount();
	}
	
	/**
	 * Hands back the review's JSON object, or null when the position is outside the list.
	 */
	@Override
	public Object getItem(int counter) 
	{
		return topicData.getReviewData(counter);
	}
	
	@Override
	public long getItemId(int counter) 
	{
		return counter;
	}
	
	@Override
	public View getView(int counter, View convertView, ViewGroup parent) 
	{
		// A row cannot be rebound to another counter, so each position gets a row of its own.
		ReviewRowView rowLayout = new ReviewRowView(context, counter);
		return rowLayout;
	}
}
