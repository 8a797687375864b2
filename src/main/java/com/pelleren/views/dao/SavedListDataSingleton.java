/*
 * Keeps the user's saved quizzes as a JSON array, loaded once from a private app file and written
 * back by saveToFile only after a change. Entries are appended at the end, but every index-taking
 * method counts from the end, so index 0 is the newest entry: with five entries, index 0 reads
 * element 4 and index 4 reads element 0. Index readers catch every failure and return a fallback
 * such as "CND", a zero count or null instead of throwing. Changes set isSavedModified, and
 * additions and deletions also set needsCountDisplayReload for code that shows counts.
 */
package com.pelleren.views.dao;

import android.content.Context;

import com.pelleren.util.EduUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SavedListDataSingleton
{
	private JSONArray rootObj = null;
	private static Context context  = null;
	private static SavedListDataSingleton savedListData = null;
	public boolean isSavedModified = false;
	public boolean needsCountDisplayReload = false;
	public int practiceResetCounter = 0;
	
	private SavedListDataSingleton()
	{
		buildObjectFromFile();
	}
	
	public static SavedListDataSingleton getInstance(Context context)
    {
	    if (savedListData == null)
	    {
	    	SavedListDataSingleton.context = context;
	    	savedListData = new SavedListDataSingleton();
	    }
	    return savedListData;
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException 
    {
        throw new CloneNotSupportedException();
    }
	
	/**
	 * Reads the whole file in one go, sizing the buffer from available(), and decodes it with the
	 * platform charset. A missing or unparsable file leaves an empty list instead.
	 */
	private void buildObjectFromFile()
	{
		String json = null;
		try (FileInputStream fis = context.openFileInput("SavedList_12Dec2220071.json"))
		{
		    byte[] buffer = new byte[fis.available()];
		    new DataInputStream(fis).readFully(buffer);
		    json = new String(buffer);
		    rootObj = new JSONArray(json);
    	}
        catch (Exception je) 
        {
        	rootObj = new JSONArray();
        	je.printStackTrace();
        }
	}
	
	/**
	 * MODE_PRIVATE replaces the file's contents, so each save writes the full list rather than
	 * just the changes.
	 */
	public void saveToFile()
	{
		if (isSavedModified)
		{
			try (FileOutputStream fos = context.openFileOutput("SavedList_12Dec2220071.json", Context.MODE_PRIVATE))
            {
	            fos.write(rootObj.toString().getBytes());
	            // Cleared only once written, so a failed write is tried again at the next save.
	            isSavedModified = false;
            }
            catch (FileNotFoundException e)
            {
	            e.printStackTrace();
            }
            catch (Exception ex) 
            {
	           ex.printStackTrace();
            } 
		}
	}
	
	/**
	 * Stamps the caller's object with the current time in milliseconds as createDt before
	 * appending it, so the object passed in is changed too.
	 */
	public void addToSaveList(JSONObject savedQuizDataP)
	{
		try
        {
			savedQuizDataP.put("createDt",Calendar.getInstance().getTimeInMillis());
	        rootObj.put(savedQuizDataP);
	        isSavedModified = true;
	        needsCountDisplayReload = true;
        }
        catch (Exception e)
        {
        	isSavedModified = false;
        	needsCountDisplayReload = false;
	        e.printStackTrace();
        }
	}
	
	/**
	 * Maps the newest-first index the same way as the readers do. An index past the end gives a
	 * negative slot, which makes put fail, and the error is dropped silently.
	 */
	public void updateSavedAtIndex(JSONObject savedQuizDataP, int indexP)
	{
		try
        {
			int size  = rootObj.length();
			rootObj.put(size - (indexP + 1), savedQuizDataP);
			isSavedModified = true;
        }
        catch (Exception e)
        {
        
        }
	}
	
	/**
	 * Copies every other element into a new array and swaps it in only after the loop, so if any
	 * element cannot be read as an object the list stays as it was. With size 3 and indexP 0,
	 * element 2, the newest, is dropped.
	 */
	public void deleteSavedAtIndex(int indexP)
	{
		try
        {
			int size  = rootObj.length();
			int indexToBeDeleted = size - (indexP + 1);
			JSONArray newJsonArray = new JSONArray();
			for (int i = 0; i < size; i++)
			{
				if (i != indexToBeDeleted)
				{
					newJsonArray.put(rootObj.getJSONObject(i));
				}
			}
			rootObj = newJsonArray;
			isSavedModified = true;
			needsCountDisplayReload = true;
        }
        catch (Exception e)
        {
        
        }
	}
	
	/**
	 * Returns "CND" when the entry or its createDt is missing; otherwise EduUtil formats the
	 * stored milliseconds.
	 */
	public String getSavedCreateDtAtIndex(int indexP)
	{
		String s = "CND";
		try
        {
			int size  = rootObj.length();
			s = EduUtil.formatDate(rootObj.getJSONObject(size - (indexP + 1)).getLong("createDt"));
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	public String getSavedTitle(int indexP)
	{
		String s = "CND";
		try
        {
			int size  = rootObj.length();
			s = rootObj.getJSONObject(size - (indexP + 1)).getString("title");
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	public JSONObject getSavedQuizDataAtIndex(int indexP)
	{
		JSONObject object = null;
		try
        {
			int size  = rootObj.length();
			object = rootObj.getJSONObject(size - (indexP + 1));
        }
        catch (Exception e)
        {
        
        }
		return object;
	}
	
	public String getQuestionCountAtIndex(int indexP)
	{
		String questionCnt = "Total Questions : 0";
		try
        {
			int size  = rootObj.length();
			questionCnt = "Total Questions : " + rootObj.getJSONObject(size - (indexP + 1)).getInt("questionCount");
        }
        catch (Exception e)
        {
        
        }
		return questionCnt;
	}
	
	public String getAnswerCountAtIndex(int indexP)
	{
		String answerCnt = "Attempted : 0";
		try
        {
			int size  = rootObj.length();
			answerCnt = "Attempted : " + rootObj.getJSONObject(size - (indexP + 1)).getInt("answerCount");
        }
        catch (Exception e)
        {
        
        }
		return answerCnt;
	}
	
	public String getQuizTitleAtIndex(int indexP)
	{
		String quizTitle = "Quiz : N/A";
		try
        {
			int size  = rootObj.length();
			quizTitle = "Quiz : " + rootObj.getJSONObject(size - (indexP + 1)).getString("quizTitle");
        }
        catch (Exception e)
        {
        
        }
		return quizTitle;
	}
	
	/**
	 * Builds the titles newest first, matching the index order of the other readers. A single
	 * entry without a title makes the whole call return null.
	 */
	public String[] getTitleArray()
	{
		String[] savedTitleArr = null;
		try
        {
			int size  = rootObj.length();
			savedTitleArr = new String[size];
			for (int i = 0; i < size; i++)
			{
				//oldest created show last
				savedTitleArr[i] = rootObj.getJSONObject(size - (i + 1)).getString("title");
			}
			return savedTitleArr;
        }
        catch (Exception e)
        {
        
        }
		return null;
	}
	
	/**
	 * Returns null, not a status string, when the entry has no isComplete flag.
	 */
	public String getStatusValue(int indexP)
	{
		String quizStatus = null;
		try
        {
			int size  = rootObj.length();
			if (rootObj.getJSONObject(size - (indexP + 1)).getBoolean("isComplete"))
				quizStatus = "Status : Complete";
			else
				quizStatus = "Status : In Progress";
        }
        catch (Exception e)
        {
        
        }
		return quizStatus;
	}
	
	public String getDataFileName(int indexP)
	{
		String s = null;
		try
        {
			int size  = rootObj.length();
			s = rootObj.getJSONObject(size - (indexP + 1)).getString("plistname");
        }
        catch (Exception e)
        {
        
        }
		return s;
	}
	
	public int getSavedQuizCount()
	{
		int count = 0;
		if (rootObj != null)
			count = rootObj.length();
		return count;
	}
}
