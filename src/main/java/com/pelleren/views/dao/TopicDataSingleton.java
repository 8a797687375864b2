/*
 * Serves read-only topic and review data, parsed once from the topics raw resource into a JSON
 * object whose "topics" and "review" members each hold a "list" array. Every getter walks that
 * path again on each call and returns 0 or null when any step fails, including when the resource
 * could not be parsed and the root object is still null. Only the title array used for topic
 * choices is cached after its first build. The context kept is the one given on the first
 * getInstance call.
 */
package com.pelleren.views.dao;

import android.content.Context;

import com.pelleren.R;

import java.io.DataInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDataSingleton
{
	private JSONObject rootObj = null;
	private static Context context  = null;
	private static TopicDataSingleton topicData = null;
	
	private String[] topicTitleArr = null;
	
	private TopicDataSingleton()
	{
		buildObjectFromFile();
	}
	
	public static TopicDataSingleton getInstance(Context context)
    {
	    if (topicData == null)
	    {
	    	TopicDataSingleton.context = context;
	    	topicData = new TopicDataSingleton();
	    }
	    return topicData;
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException 
    {
        throw new CloneNotSupportedException();
    }
	
	/**
	 * Counts the entries in review.list, giving 0 when the review section is absent.
	 */
	public int getReviewCount()
	{
		int i = 0;
		try
        {
			i = rootObj.getJSONObject("review").getJSONArray("list").length();
        }
        catch (Exception e)
        {
        
        }
		return i;
	}
	
	/**
	 * Review entries are read by position in review.list, and each review getter returns null for
	 * a position outside it or a missing field.
	 */
	public String getReviewImage(int reviewCounter)
	{
		String s = null;
		try
        {
			s = rootObj.getJSONObject("review").getJSONArray("list").getJSONObject(reviewCounter).getString("image");
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	public String getReviewTitle(int reviewCounter)
	{
		String s = null;
		try
        {
			s =  rootObj.getJSONObject("review").getJSONArray("list").getJSONObject(reviewCounter).getString("title");
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	public String getReviewSpecs(int reviewCounter)
	{
		String s = null;
		try
        {
			s =  rootObj.getJSONObject("review").getJSONArray("list").getJSONObject(reviewCounter).getString("specs");
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	public JSONObject getReviewData(int reviewCounter)
	{
		JSONObject object = null;
		try
        {
			object = rootObj.getJSONObject("review").getJSONArray("list").getJSONObject(reviewCounter);
        }
        catch (Exception e)
        {
        
        }
		return object;
	}
	
	/**
	 * Images come back in topic order, so index i matches topic i. A single topic without an image
	 * makes the whole call return null.
	 */
	public String[] getAllImagesInOrder()
	{
		String[] imgArr = null;
		try
        {
			JSONArray tempArr = rootObj.getJSONObject("topics").getJSONArray("list");
			imgArr = new String[tempArr.length()];
			for (int i =0; i < tempArr.length(); i++)
			{
				imgArr[i] = tempArr.getJSONObject(i).getString("image");
			}
			return imgArr;
        }
        catch (Exception e)
        {
        
        }
        return null;
	}
	
	public int getTopicCount()
	{
		int i = 0;
		try
        {
			i = rootObj.getJSONObject("topics").getJSONArray("list").length();
        }
        catch (Exception e)
        {
        
        }
		return i;
	}
	
	/**
	 * Returns the topic's whole JSON object, which QuizListAdapter hands out as its list item.
	 */
	public JSONObject getTopicData(int topicCounter)
	{
		JSONObject object = null;
		try
        {
			object = rootObj.getJSONObject("topics").getJSONArray("list").getJSONObject(topicCounter);
        }
        catch (Exception e)
        {
        
        }
		return object;
	}
	
	public String getTopicTitle(int topicCounter)
	{
		String s = null;
		try
        {
			s = rootObj.getJSONObject("topics").getJSONArray("list").getJSONObject(topicCounter).getString("title");
        }
        catch (Exception e)
        {
        
        }
        
		return s;
	}
	
	/**
	 * With three topics the array has four slots, "All" at 0 and topic i at i + 1, so a choice
	 * index is one more than the topic position.
	 */
	public String[] getTopicTitleArray()
	{
		if (topicTitleArr != null)
			return topicTitleArr;
		
		try
        {
			int size = rootObj.getJSONObject("topics").getJSONArray("list").length();
			this.topicTitleArr = new String[size + 1]; // first slot holds the "All" entry
			this.topicTitleArr[0] = "All";
			for (int i =0; i < size; i++)
			{
			   this.topicTitleArr[i + 1] = rootObj.getJSONObject("topics").getJSONArray("list").getJSONObject(i).getString("title");
			}
			return this.topicTitleArr;
        }
        catch (Exception e)
        {
        	// A partly built array is not kept, so the next call builds it again.
        	this.topicTitleArr = null;
        }
        
		// Reached only when building failed.
		return null;
	}
	
	public String getTopicQuestionFile(int topicCounter)
	{
		String s = null;
		try
        {
			s = rootObj.getJSONObject("topics").getJSONArray("list").getJSONObject(topicCounter).getString("quesFile");
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	/**
	 * The count is returned as the text stored under "count", not as a number.
	 */
	public String getTopicQuestionCount(int topicCounter)
	{
		String s = null;
		try
        {
			s = rootObj.getJSONObject("topics").getJSONArray("list").getJSONObject(topicCounter).getString("count");
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	/**
	 * The difficulty is read from the topic's "text1" field.
	 */
	public String getTopicDifficulty(int topicCounter)
	{
		String s = null;
		try
        {
			s = rootObj.getJSONObject("topics").getJSONArray("list").getJSONObject(topicCounter).getString("text1");
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	/**
	 * Returns the topic's views array itself. When the topic has no views entry, this returns null
	 * and getViewCount returns 0.
	 */
	public JSONArray getViewsForTopic(int topicCounter)
	{
		JSONArray tempArr = null;
		try
        {
			tempArr = rootObj.getJSONObject("topics").getJSONArray("list").getJSONObject(topicCounter).getJSONArray("views");
        }
        catch (Exception e)
        {
        
        }
		return tempArr;
	}
	
	public int getViewCount(int topicCounter)
	{
		int i = 0;
		try
        {
			i = rootObj.getJSONObject("topics").getJSONArray("list").getJSONObject(topicCounter).getJSONArray("views").length();
        }
        catch (Exception e)
        {
        
        }
		return i;
	}
	
	/**
	 * Reads the whole raw resource into one buffer sized by available() and decodes it with the
	 * platform charset. Any failure is swallowed, which leaves the root object null.
	 */
	private void buildObjectFromFile()
	{
		String json = null;
		try (InputStream is = context.getResources().openRawResource(R.raw.topics))
		{
		    byte[] buffer = new byte[is.available()];
		    new DataInputStream(is).readFully(buffer);
		    json = new String(buffer);
		    rootObj = new JSONObject(json);
		} 
        catch (Exception je) 
        {
        	
        }
	}
}
