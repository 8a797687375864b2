/*
 * Turns a row position and a mode number into the strings a quiz list row shows by passing each
 * request to a data singleton. Mode 1 reads quiz data, 2 reads saved quizzes, 3 reads bookmarks,
 * and any other mode falls to the topic data. It holds no list data of its own: each call fetches
 * the singleton again, using the context stored on the first getInstance call. Where a mode's case
 * sets nothing, the method returns null, or 0 for getDuration.
 */
package com.pelleren.views.dao;

import android.content.Context;

import com.pelleren.util.EduUtil;

public class QuizListDataSingleton
{
	private static Context context = null; 
	private static QuizListDataSingleton quizListData = null;
	
	private QuizListDataSingleton()
	{
	}
	
	/**
	 * Only the first caller's context is kept and later contexts are ignored, so every lookup here
	 * uses that one context.
	 */
	public static QuizListDataSingleton getInstance(Context context)
    {
	    if (quizListData == null)
	    {
	    	QuizListDataSingleton.context = context;
	    	quizListData = new QuizListDataSingleton();
	    }
	    return quizListData;
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException 
    {
        throw new CloneNotSupportedException();
    }
	
	public String getDataFile(int counter, int mode)
	{
		String label = null;
		switch(mode)
		{
			case 1 :
				label = QuizDataSingleton.getInstance(context).getFileName(counter);
			break;
			case 2 :
			break;
			case 3 :
				label = BookmarkDataSingleton.getInstance(context).getDataFileName(counter);
			break;
			default:
				label = TopicDataSingleton.getInstance(context).getTopicQuestionFile(counter);
			break;
		}
		return label;
	}
	
	public String getLabel(int counter, int mode)
	{
		String label = null;
		switch(mode)
		{
			case 1 :
				label = QuizDataSingleton.getInstance(context).getTitle(counter);
			break;
			case 2 :
				label = SavedListDataSingleton.getInstance(context).getSavedTitle(counter);
			break;
			case 3 :
				label = BookmarkDataSingleton.getInstance(context).getBookmarkTitle(counter);
			break;
			default:
				label = TopicDataSingleton.getInstance(context).getTopicTitle(counter);
			break;
		}
		return label;
	}
	
	/**
	 * For topics the date comes in two steps: first the topic's question file name is looked up,
	 * then practice data is asked for the date stored against that file.
	 */
	public String getDate(int counter, int mode)
	{
		String label = null;
		switch(mode)
		{
			case 1 :
			break;
			case 2 :
				label = SavedListDataSingleton.getInstance(context).getSavedCreateDtAtIndex(counter);
			break;
			case 3 :
				label = BookmarkDataSingleton.getInstance(context).getBookmarkCreateDtAtIndex(counter);
			break;
			default:
				label = PracticeDataSingleton.getInstance(context).getPracticeCreateDtForPlist(TopicDataSingleton.getInstance(context).getTopicQuestionFile(counter));
			break;
		}
		return label;
	}
	
	public String getCount(int counter, int mode)
	{
		String label = null;
		switch(mode)
		{
			case 1 :
				label = QuizDataSingleton.getInstance(context).getQuestionCount(counter);
			break;
			case 2 :
				label = SavedListDataSingleton.getInstance(context).getQuestionCountAtIndex(counter);
			break;
			case 3 :
				label = Integer.toString(BookmarkDataSingleton.getInstance(context).getQuestionCount(counter));
			break;
			default:
				label = TopicDataSingleton.getInstance(context).getTopicQuestionCount(counter);
			break;
		}
		return label;
	}
	
	/**
	 * Only quizzes carry a duration, and every other mode yields 0.
	 */
	public long getDuration(int counter, int mode)
	{
		long label = 0;
		switch(mode)
		{
			case 1 :
				label = QuizDataSingleton.getInstance(context).getDuration(counter);
			break;
			default:
			break;
		}
		return label;
	}
	
	/**
	 * Quiz and topic counts get the "Total Questions : " prefix here. Saved entries arrive already
	 * prefixed from SavedListDataSingleton, for example "Total Questions : 12".
	 */
	public String getText1(int counter, int mode)
	{
		String label = null;
		switch(mode)
		{
			case 1 :
				label = "Total Questions : " +  QuizDataSingleton.getInstance(context).getQuestionCount(counter);
			break;
			case 2 :
				label = SavedListDataSingleton.getInstance(context).getQuestionCountAtIndex(counter);
			break;
			case 3 :
				label = BookmarkDataSingleton.getInstance(context).getQuestionCountAtIndex(counter);
			break;
			default:
				label = "Total Questions : " +  TopicDataSingleton.getInstance(context).getTopicQuestionCount(counter);
			break;
		}
		return label;
	}
	
	/**
	 * Quizzes show their duration formatted by EduUtil, and saved entries show the "Attempted : n"
	 * string. Topics show the attempted count that practice data keeps under the topic's question
	 * file, and bookmarks get null.
	 */
	public String getText2(int counter, int mode)
	{
		String label = null;
		switch(mode)
		{
			case 1 :
				label = "Duration : " + EduUtil.formatTimeText(QuizDataSingleton.getInstance(context).getDuration(counter));
			break;
			case 2 :
				label = SavedListDataSingleton.getInstance(context).getAnswerCountAtIndex(counter);
			break;
			case 3 :
			break;
			default:
				label = PracticeDataSingleton.getInstance(context).getAttemptedCountForPlist(TopicDataSingleton.getInstance(context).getTopicQuestionFile(counter));
			break;
		}
		return label;
	}
	
	/**
	 * Saved entries show the title of the quiz they came from, while quizzes and topics show a
	 * difficulty; for topics that value is read from the topic's text1 field.
	 */
	public String getText3(int counter, int mode)
	{
		String label = null;
		switch(mode)
		{
			case 1 :
				label =  "Difficulty : " + QuizDataSingleton.getInstance(context).getDifficulty(counter); 
			break;
			case 2 :
				label = SavedListDataSingleton.getInstance(context).getQuizTitleAtIndex(counter);
			break;
			case 3 :
			break;
			default:
				label = "Difficulty : " + TopicDataSingleton.getInstance(context).getTopicDifficulty(counter);
			break;
		}
		return label;
	}
	
	/**
	 * Only saved entries have a fourth line, which holds their complete or in-progress status.
	 */
	public String getText4(int counter, int mode)
	{
		String label = null;
		switch(mode)
		{
			case 2 :
				label = SavedListDataSingleton.getInstance(context).getStatusValue(counter);
			break;
			default:
			break;
		}
		return label;
	}
	
	/**
	 * Only saved entries and bookmarks can be removed, and quiz and topic modes ignore the call.
	 * The position is passed through unchanged, and each singleton maps it to its own storage
	 * order.
	 */
	public void deleteAtIndex(int counter, int mode)
	{
		switch(mode)
		{
			case 2 :
				SavedListDataSingleton.getInstance(context).deleteSavedAtIndex(counter);
			break;
			case 3 :
				BookmarkDataSingleton.getInstance(context).deleteBookmarkAtIndex(counter);
			break;
			default:
			break;
		}
	}
}
