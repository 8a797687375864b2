/*
 * Provides a read-only list of quizzes, loaded once from the raw quizlist resource as a JSON array
 * on the first getInstance call. Getters look up entries by position and return null or 0 when an
 * index or key is missing.
 */
package com.pelleren.views.dao;

import android.content.Context;

import com.pelleren.R;

import java.io.DataInputStream;
import java.io.InputStream;

import org.json.JSONArray;

public class QuizDataSingleton {
	
	
	private static QuizDataSingleton quizData = null;
	/**
	 * The Context from the first getInstance call, used only to open the resource.
	 */
	private static Context context = null;
	
	private JSONArray    rootObj     = null;
	
	private QuizDataSingleton() 
	{
		buildObjectFromFile();
	}
	
	public static QuizDataSingleton getInstance(Context contextP)
	{
		if(quizData == null)
		{
			context = contextP;
			quizData = new QuizDataSingleton();
		}
		return quizData;
	}
	
	public Object clone() throws CloneNotSupportedException 
	{
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Returns 0 if loading failed and rootObj stayed null.
	 */
	public int getCount()
	{
		int i = 0;
		try {
			i = rootObj.length();
		} catch (Exception e) {}
		return i;
	}
	public String getTitle(int counter)
	{
		String s = null;
		try {
			s = rootObj.getJSONObject(counter).getString("title");
		} catch (Exception e) {}
		return s;
	}
	public String getFileName(int counter)
	{
		String s = null;
		try {
			s = rootObj.getJSONObject(counter).getString("quesFile");
		} catch (Exception e) {}
		return s;
	}
	/**
	 * The count is returned as text; getString converts a numeric value.
	 */
	public String getQuestionCount(int counter)
	{
		String s = null;
		try {
			s = rootObj.getJSONObject(counter).getString("count");
		} catch (Exception e) {}
		return s;
	}
	public long getDuration(int counter)
	{
		long l = 0;
		try {
			l = rootObj.getJSONObject(counter).getLong("duration");
		} catch (Exception e) {}
		return l;
	}
	public String getDifficulty(int counter)
	{
		String s = null;
		try {
			s = rootObj.getJSONObject(counter).getString("difficulty");
		} catch (Exception e) {}
		return s;
	}
	
	/**
	 * The array is read in full with a buffer sized by available(). Any failure is swallowed and
	 * leaves rootObj null.
	 */
	private void buildObjectFromFile()
	{
		try (InputStream is = context.getResources().openRawResource(R.raw.quizlist))
		{

			byte[] buffer = new byte[is.available()];
			new DataInputStream(is).readFully(buffer);
			String json=new String(buffer);
			rootObj = new JSONArray(json);
		} catch (Exception je) {}
		
		
	}
}
