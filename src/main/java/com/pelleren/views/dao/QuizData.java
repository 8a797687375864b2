/*
 * Holds the state of one quiz session: the question array, the chosen answers and the time spent
 * per question. The constructor reads the launch settings from a Bundle, and in resume mode it
 * overlays a saved entry. prepareForQuizStart must run before any answer or duration method,
 * because it creates both maps, loads the questions and restores earlier answers. During the quiz,
 * the navigation methods add time to the current question, and the accessors read the question at
 * currentCtr. saveAnswerData and savePracticeData write the answers as colon-joined strings into
 * SavedListDataSingleton or PracticeDataSingleton.
 */
package com.pelleren.views.dao;

import android.content.Context;
import android.os.Bundle;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizData
{
	Context             context               = null;
	public int          totalQuestionCount    = 0;
	public float        score                 = 0.0f;
	public JSONArray    quesArray             = null;
	private JSONObject  quizConfigSavedObject = null;
	public String       quizTitle             = null;
	public String       savedTitle            = null;
	public String       navTitle              = null;
	/**
	 * 0 is a quiz (bookmark sessions are also set to 0), 2 resumes a saved entry, and
	 * saveAnswerData adds a new saved entry when this is 1.
	 */
	public int          mode                  = 0;
	public String       totalQuestionsFromFile= null;
	public long         duration              = 0;
	/**
	 * The starting value for the countdown. When a resumed quiz has run past its estimate, this is
	 * reset to the full estimate.
	 */
	public long         runningDuration       = 0;   
	public long         actualDuration        = 0;
	public long         estDuration           = 0;
	/**
	 * The value of actualDuration when timing of the current question began.
	 */
	public long         questionStartDuration = 0;
	/**
	 * In an overrun resume, this holds the saved elapsed duration so timing can continue past the
	 * estimate.
	 */
	public long         inNegativeDuration    = 0;
	String              dataFileName          = null;
	/**
	 * 0-based index into quesArray; the answer and duration maps use currentCtr + 1 as their key.
	 */
	public int          currentCtr            = 0;
	public boolean      isBookmark            = false;	
	
	/**
	 * Maps the 1-based question number to the selected option; a missing key means unanswered, so
	 * size() is the answered count.
	 */
	private HashMap<Integer, Integer> tempAnswersData = null;
	/**
	 * Same keys as tempAnswersData; values are accumulated time, shown as seconds after dividing
	 * by 1000.
	 */
	private HashMap<Integer, Long> questionDurationData = null;
	
	public boolean      isComplete            = false;
	/**
	 * The completion state as loaded in resume mode; only unfinished quizzes restore position and
	 * timer.
	 */
	public boolean      isCompleteOriginal    = false;
	/**
	 * Index of the saved entry being resumed, used both to read it here and to overwrite it in
	 * saveAnswerData.
	 */
	private int         savedQuizCtr          = 0;
	public int          SCREEN_HEIGHT = 0;
    public int          SCREEN_WIDTH = 0;
    public boolean isNegativeTimer = false;

	public QuizData(Context contextP, Bundle fileBundleP)
	{
		context = contextP;
		initializeData(fileBundleP);
	}

	/**
	 * Bundle values act as defaults; resume mode overwrites most of them from the saved entry.
	 */
	private void initializeData(Bundle fileBundleP)
	{
		mode = fileBundleP.getInt("MODE");
		totalQuestionsFromFile = fileBundleP.getString("COUNT");
		estDuration = fileBundleP.getLong("DURATION");
		dataFileName = fileBundleP.getString("DATA_FILE_NAME");
		navTitle = fileBundleP.getString("NAV_TITLE");
		
		switch(mode)
		{
		case 2: //Resume mode
			savedQuizCtr = fileBundleP.getInt("SAVED_COUNTER");
			SavedListDataSingleton savedData = SavedListDataSingleton.getInstance(context);
			try
			{
				// Works on a copy parsed from the entry's string form, so later edits do not touch
				// the object held by the saved list.
				quizConfigSavedObject = new JSONObject((savedData.getSavedQuizDataAtIndex(savedQuizCtr)).toString());
				dataFileName = quizConfigSavedObject.getString("plistname");
				isComplete = quizConfigSavedObject.getBoolean("isComplete");
				duration = quizConfigSavedObject.getLong("duration");
				estDuration = quizConfigSavedObject.getLong("estDuration");
				savedTitle = quizConfigSavedObject.getString("title");
				quizTitle = quizConfigSavedObject.getString("quizTitle");
				isCompleteOriginal = isComplete;
				if(!isCompleteOriginal)
				{
					currentCtr = quizConfigSavedObject.getInt("activeQuestion");
					// Example: estDuration 600 and duration 650 give -50, so the timer turns
					// negative, runningDuration becomes 600 and inNegativeDuration 650.
					runningDuration = estDuration - duration;
					if(runningDuration < 0)
					{
					    isNegativeTimer = true;
					    runningDuration = estDuration;
					    inNegativeDuration = duration;
					}
				}
				totalQuestionsFromFile = Integer.toString(quizConfigSavedObject.getInt("questionCount"));
			}
			catch (Exception e)
			{
				// A missing key stops the copying there, so the fields after it keep their Bundle
				// or default values.
				e.printStackTrace();
			}
			break;
		case 3: //Bookmark mode
			isBookmark = true;
			// Bookmark sessions run as mode 0 with isBookmark set, so practice answers are not
			// loaded and saveAnswerData stores nothing.
			mode = 0;
			quizTitle = fileBundleP.getString("TITLE");
			break;		
		default: //Quiz mode
			quizTitle = fileBundleP.getString("TITLE");
			break;
		}
	}

	/**
	 * Must be called before the answer and duration methods, which need both maps to exist.
	 */
	public void prepareForQuizStart()
	{
		try
		{
			buildObjectFromFile(dataFileName);
			// The maps are emptied on every call, so a restart drops previous answers before any
			// are reloaded.
			if(tempAnswersData!= null) tempAnswersData.clear();
			else tempAnswersData = new HashMap<Integer, Integer>();
			if(questionDurationData!= null) questionDurationData.clear();
            else questionDurationData = new HashMap<Integer, Long>();
			switch(mode)
			{
			case 0://Quiz mode, load practice data if available
    			if(!isBookmark)
    			{
    				try
    				{
    					PracticeDataSingleton practiceListData = PracticeDataSingleton.getInstance(context);
    					JSONObject practiceDataDict = practiceListData.getPracticeQuizData(dataFileName);
    					if(practiceDataDict != null)    					
    					{    						
    						String answers = practiceDataDict.getString("answers");
    						String questions = practiceDataDict.getString("questions");
    						String[] answerArr = answers.split(":");
    						// Example: questions "1:4" with answers "3:2" give {1→3, 4→2}. A
    						// non-numeric piece throws, and any pairs already added are kept.
    						String[] questionArr = questions.split(":");
    						if(answerArr.length > 0 && answerArr.length == questionArr.length)
    						{
    							for(int k=0;k<answerArr.length;k++)
    							{
    								tempAnswersData.put(Integer.valueOf(questionArr[k]), Integer.valueOf(answerArr[k]));
    							}
    						}
    					}
    				}
    				catch (Exception e) {}
    			}
    			break;

			case 2: //Resume mode
			    runningDuration = estDuration - duration;
                if (runningDuration < 0) {
                    isNegativeTimer = true;
                    runningDuration = estDuration;
                    inNegativeDuration = duration;
                }
                // Both timing marks start at the saved duration, so the first
                // updateQuestionDuration adds only the time spent since resuming.
                actualDuration = duration;
                questionStartDuration = duration;
                // A negative saved activeQuestion is treated as the first question.
                if (currentCtr < 0) currentCtr = 0;
                String[] answerArr, questionArr;
                // isNull is also true for an absent key, which is what saveAnswerData leaves when
                // nothing was answered.
                if (!quizConfigSavedObject.isNull("answers")) {
                    String answers = quizConfigSavedObject.getString("answers");
                    String questions = quizConfigSavedObject.getString("questions");
                    answerArr = answers.split(":");
                    questionArr = questions.split(":");
                    if (answerArr.length > 0 && answerArr.length == questionArr.length) {
                        for (int k = 0; k < questionArr.length; k++) {
                            tempAnswersData.put(Integer.valueOf(questionArr[k]), Integer.valueOf(answerArr[k]));
                        }
                    }
                }

                if (!quizConfigSavedObject.isNull("answerDuration")) {
                    String answersDur = quizConfigSavedObject.getString("answerDuration");
                    String questionsDur = quizConfigSavedObject.getString("questionDuration");
                    String[] answerDurArr = answersDur.split(":");
                    String[] questionDurArr = questionsDur.split(":");
                    if (answerDurArr.length > 0 && answerDurArr.length == questionDurArr.length) {
                        for (int k = 0; k < questionDurArr.length; k++) {
                            questionDurationData.put(Integer.valueOf(questionDurArr[k]), Long.valueOf(answerDurArr[k]));
                        }
                    }
                }
                break;

			// A new attempt: the countdown starts from the full estimate, and every progress field
			// is reset.
			default:
			    runningDuration = estDuration;
                duration = 0;
                questionStartDuration = 0;
                currentCtr = 0;
                isComplete = false;
                isNegativeTimer = false;
                inNegativeDuration = 0;
                break;
		}
		}
		catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Loads the questions only while quesArray is null, so repeated starts reuse the array already
	 * loaded.
	 */
	private void buildObjectFromFile(String dataFileNameP)
	{
		if(quesArray == null)
		{
			try 
			{
				InputStream is; 
				if(!isBookmark)
				{
					is = context.getAssets().open("questions/"+dataFileNameP+".json");
					
					byte[] buffer = new byte[is.available()];
					new DataInputStream(is).readFully(buffer);
					is.close();
					String json=new String(buffer);
					quesArray = new JSONArray(json);
					totalQuestionCount = quesArray.length();
				}
				else
				{
					// The title "Unsaved" uses the bookmark list held in memory; quesArray refers
					// to that same JSONArray.
					if(quizTitle.equalsIgnoreCase("Unsaved"))
					{
						BookmarkDataSingleton bookmarkData = BookmarkDataSingleton.getInstance(context);
						quesArray = bookmarkData.questionListArr;
						totalQuestionCount = quesArray.length();
					}
					else
					{
						// Saved bookmark sets come from a private file; if it fails to load,
						// quesArray stays null and totalQuestionCount stays 0.
						try (FileInputStream fis = context.openFileInput(dataFileNameP+".json"))
					     {
								byte[] buffer = new byte[fis.available()];
					    	     new DataInputStream(fis).readFully(buffer);
					    	     String json=new String(buffer);
					    	     quesArray = new JSONArray(json);
						    	 totalQuestionCount = quesArray.length();
					     } 
					     catch (Exception e) 
					     {
					     } 	    	
						
						
					}
				}
			} 
			catch (Exception je) 
			{je.printStackTrace();}
		}
	}
	/**
	 * Builds a saved-quiz entry from the current answers, timings and position, then stores it
	 * according to mode.
	 */
	public void saveAnswerData()
	{
		try 
		{
			JSONObject tempConfig;
			// Starting from a copy of the resumed entry carries over any keys that are not
			// rewritten below.
			if(quizConfigSavedObject == null) tempConfig = new JSONObject();
			else                              tempConfig = new JSONObject(quizConfigSavedObject.toString());
			
			int count = tempAnswersData.size();
			
			if(count > 0)
			{
				StringBuilder answerStr = new StringBuilder();
				StringBuilder questionStr = new StringBuilder();
				for (Map.Entry<Integer, Integer> entry : tempAnswersData.entrySet())
				{
				    questionStr.append(entry.getKey() + ":");
				    answerStr.append(entry.getValue() + ":");
				}
				// Removes the trailing colon, turning "1:4:" into "1:4".
				answerStr.deleteCharAt(answerStr.length()-1);
				questionStr.deleteCharAt(questionStr.length()-1);
				//Save Answer data
				tempConfig.put("answers", answerStr.toString());
				tempConfig.put("questions", questionStr.toString());
				tempConfig.put("answerCount", Integer.toString(count));

			}
			else
			{
				//Save null if no answer
				tempConfig.put("answers", null);
				tempConfig.put("questions", null);
				tempConfig.put("answerCount", 0);
			}
			
			if(questionDurationData.size() > 0){
                StringBuilder answerDurStr = new StringBuilder();
                StringBuilder questionDurStr = new StringBuilder();
                for (Map.Entry<Integer, Long> entry : questionDurationData.entrySet())
                {
                    questionDurStr.append(entry.getKey() + ":");
                    answerDurStr.append(entry.getValue() + ":");
                }
                answerDurStr.deleteCharAt(answerDurStr.length()-1);
                questionDurStr.deleteCharAt(questionDurStr.length()-1);
                tempConfig.put("answerDuration", answerDurStr.toString());
                tempConfig.put("questionDuration", questionDurStr.toString());

            }else{
			    tempConfig.put("answerDuration", null);
                tempConfig.put("questionDuration", null);

            }
			tempConfig.put("quizTitle", quizTitle);
			tempConfig.put("isComplete", isComplete);
			tempConfig.put("duration", duration);
			// activeQuestion is written only for unfinished quizzes; a resumed copy keeps its
			// earlier value otherwise.
			if(!isComplete)tempConfig.put("activeQuestion", currentCtr);
			tempConfig.put("title", savedTitle);
			tempConfig.put("plistname", dataFileName);
			tempConfig.put("questionCount",totalQuestionCount);
			tempConfig.put("estDuration",estDuration);
			
			// Mode 1 appends a new entry and mode 2 replaces the one at savedQuizCtr; in any other
			// mode the built entry is discarded.
			switch(mode)
			{
			case 1:		
				SavedListDataSingleton savedListData = SavedListDataSingleton.getInstance(context);
				savedListData.addToSaveList(tempConfig);
				break;
			case 2:
				savedListData = SavedListDataSingleton.getInstance(context);
				savedListData.updateSavedAtIndex(tempConfig, savedQuizCtr);
				break;
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Time is recorded only while the quiz is unfinished; the counter moves either way.
	 */
	public void gotoQuestion(int questionCtr)
	{
	    if(!isComplete)
	    {
	    	updateQuestionDuration();
	    }
		currentCtr = questionCtr;
	}
	public void printHashMap(){
	}
    public void printDurationHashMap(){
    }
	/**
	 * Stores answers only when at least one exists. PracticeDataSingleton adds the timestamp, but
	 * the data reaches disk only when its saveToFile runs.
	 */
	public void savePracticeData()
	{
		int count = tempAnswersData.size();
		try
		{
			if(count > 0)
			{
				StringBuilder answerStr = new StringBuilder();
				StringBuilder questionStr = new StringBuilder();
				for (Map.Entry<Integer, Integer> entry : tempAnswersData.entrySet())
				{
				    questionStr.append(entry.getKey() + ":");
				    answerStr.append(entry.getValue() + ":");
				}
				answerStr.deleteCharAt(answerStr.length()-1);
				questionStr.deleteCharAt(questionStr.length()-1);
				//Save Answer data
				JSONObject tempPracticeData = new JSONObject();
				tempPracticeData.put("answers", answerStr.toString());
				tempPracticeData.put("questions", questionStr.toString());
				tempPracticeData.put("answerCount", Integer.toString(count));

				PracticeDataSingleton practiceListData = PracticeDataSingleton.getInstance(context);
				practiceListData.addToPracticeList(tempPracticeData, dataFileName);
			}
		}
		catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Only the first line depends on mode; the rest is fixed text.
	 */
	public String getInstructionText()
	{
		StringBuffer instText = new StringBuffer();

		if(mode == 2)instText.append("\nPress 'Resume' to continue.\n\n");
		else  instText.append("\nPress 'Start' when ready.\n\n");
		
        instText.append("Scoring:\n\n");
        instText.append("a) For correct answer, you receive one point.\n");
        instText.append("b) For questions you omit, you receive no points.\n");
        instText.append("c) For a wrong answer to a multiple-choice question, no points will be lost.\n\n");
        
        instText.append("Instructions:\n\n");
        instText.append("Quiz screen comprise of Question View and Summary View. These views are like two sides of a coin. Each view can be flipped to other view at any point of time by clicking the appropriate button in the Navigation bar.\n\n");
        instText.append("Do your BEST!\n");
       
        return instText.toString();
	}

    /**
     * Adds the elapsed time to the current question's total. Example: start 4000, actual 9000 and
     * an existing 2000 give 7000, and the start moves to 9000.
     */
    public void updateQuestionDuration(){
        long addQuestionDuration = actualDuration - questionStartDuration;
        Long oldQuestionDur = questionDurationData.get(currentCtr + 1);
        printDurationHashMap();
        if (oldQuestionDur != null) {
            long newDuration = oldQuestionDur + addQuestionDuration;
            questionDurationData.put(currentCtr + 1, newDuration);
        } else {
            questionDurationData.put(currentCtr + 1, addQuestionDuration);
        }
        questionStartDuration = actualDuration;
    }
    /**
     * Takes a 0-based question index and returns 0 when no time has been recorded.
     */
    public long getQuestionDuration(int questionNo){
        Long durObj = questionDurationData.get(questionNo + 1);
        long dur = 0;
        if (durObj != null) {
            dur = durObj;
        }

        return dur;
    }
    public long getQuestionDuration(){
        Long durObj = questionDurationData.get(currentCtr + 1);
        long dur = 0;
        if (durObj != null) {
            dur = durObj;
        }

        return dur;
    }
    /**
     * Whole seconds, truncated: 2999 becomes "0 sec"... more precisely 2999 / 1000 gives 2, shown
     * as "2 sec".
     */
    public String getQuestionDurationText(){
        Long durObj = questionDurationData.get(currentCtr + 1);
        long dur = 0;
        if (durObj != null) {
            dur = durObj/1000;
        }

        return Long.toString(dur)+" sec";
    }
    public String getQuestionDurationText(int position){
        Long durObj = questionDurationData.get(position + 1);
        long dur = 0;
        if (durObj != null) {
            dur = durObj/1000;
        }

        return Long.toString(dur)+" sec";
    }

    public String getFormattedDuration(){
        return "afds "+duration;
    }
    /**
     * Records time before moving. The counter is not clamped, so callers keep it within 0 to
     * totalQuestionCount - 1.
     */
    public void goToNextQuestion(){
        updateQuestionDuration();
	    currentCtr++;
    }
    public void goToPreviousQuestion(){
        updateQuestionDuration();
		currentCtr--;

    }
	/**
	 * optionSeq is 1-based: 2 reads options[1] and adds a "2) " prefix. Returns null when the
	 * index or key is missing.
	 */
	public String getOptionText(int optionSeq)
	{
		String optionTxt = null;
		try {
			optionTxt = optionSeq+") "+quesArray.getJSONObject(currentCtr).getJSONArray("options").getString(optionSeq-1);
		} catch (Exception e) {}
		return optionTxt;
	}
	public String getQuestionText()
	{
		String temp = null;
		try {
			// Appends HTML line breaks below the question text.
			temp = quesArray.getJSONObject(currentCtr).getString("ques")+"<br><br><br><br><br>";
		} catch (Exception e) {}
		return temp;
	}
	public JSONObject getQuestionData()
	{
		JSONObject object = null;
		try {
			object = quesArray.getJSONObject(currentCtr);
		} catch (Exception e) {}
		return object;
	}
	public String getQuestionText(int counter)
	{
		String s = null;
		try {
			s = quesArray.getJSONObject(counter).getString("ques");
		} catch (Exception e) {}
		return s;
	}
	public String getSolution()
	{
		String s = null;
		try {
			s = quesArray.getJSONObject(currentCtr).getString("solution");
		} catch (Exception e) {}
		return s;
	}
	public JSONArray getOptionArray()
	{
		JSONArray array = null;
		try {
			array = quesArray.getJSONObject(currentCtr).getJSONArray("options");
		} catch (Exception e) {}
		return array;
	}
	/**
	 * Returns 0 when the question or its "ans" is missing.
	 */
	public int getAnswer()
	{
		int i = 0;
		try {
			i = quesArray.getJSONObject(currentCtr).getInt("ans");
		} catch (Exception e) {e.printStackTrace();}
		return i;
	}
	public int getAnswer(int counter)
	{
		int i = 0;
		try {
			i = quesArray.getJSONObject(counter).getInt("ans");
		} catch (Exception e) {}
		return i;
	}
	/**
	 * 0 means no answer is selected.
	 */
	public int getSelectedAnswer()
	{
		Integer ans = tempAnswersData.get(currentCtr + 1);
		return ans != null ?  ans:0;
	}
	public int getSelectedAnswer(int questionNum)
	{
		Integer ans = tempAnswersData.get(questionNum+1);
		return ans!= null?ans:0;
	}
	public boolean isCorrect()
	{
		boolean correct = false;
		try {
			// An unanswered question counts as not correct.
			correct = (tempAnswersData.containsKey(currentCtr + 1) ? (tempAnswersData.get(currentCtr + 1).intValue() == quesArray.getJSONObject(currentCtr).getInt("ans")) : false );
		} catch (Exception e) {}
		return correct;
	}
	public boolean isCorrect(int questionNum)
	{
		boolean correct = false;
		try {
			correct = (tempAnswersData.containsKey(questionNum+1) ? (tempAnswersData.get(questionNum + 1).intValue() == quesArray.getJSONObject(questionNum).getInt("ans")) : false );
		} catch (Exception e) {}
		return correct;
	}
	public boolean isAnswered()
	{
		return tempAnswersData.containsKey(currentCtr + 1);
	}
	public boolean isAnswered(int questionNum)
	{
		return tempAnswersData.containsKey(questionNum+1);
	}
	public void setAnswer(int answer)
	{
		tempAnswersData.put(currentCtr+1, answer);
	}

    public void deSelectAnswer(){
        tempAnswersData.remove(currentCtr+1);
    }
	public void setAnswer(int answer, int questionNum)
	{
		tempAnswersData.put(questionNum+1, answer);
	}
	public int getAnsweredCount()
	{
		return tempAnswersData.size();
	}
	public int getUnansweredCount()
	{
		// Counts every question not in the answer map.
		return (totalQuestionCount - (tempAnswersData.size()));
	}
	/**
	 * Also sets score to the correct count, which getPercentScore relies on.
	 */
	public int getCorrectCount()
	{
		int correctCnt = 0;
		int incorrectCnt = 0;
		float scoreTemp = 0.0f;
		for (Map.Entry<Integer, Integer> entry : tempAnswersData.entrySet())
		{
			if(entry.getValue() == getAnswer(entry.getKey()-1))
			{
				correctCnt++;
			}
			else incorrectCnt++;
		}
		scoreTemp = correctCnt;
		if(scoreTemp > 0)score = scoreTemp;
		else score = 0.0f;
		return correctCnt;
	}
	/**
	 * Uses score from the last getCorrectCount call: 7 correct of 20 gives 35.0. A zero total
	 * gives NaN or Infinity instead of an exception.
	 */
	public float getPercentScore()
	{
		return score*100/totalQuestionCount;
	}
	
	
}
