/*
 * Keeps the user's bookmarked questions in one shared instance and stores them as JSON files in
 * app-private storage. A list array holds one header per bookmark, with its title, creation time,
 * question count and data file name. Slot 0 of that array is used for the pending Unsaved group,
 * and named bookmarks are appended after it. Questions are first collected in a pending list,
 * alongside an address map from question file name to question ids; addToBookmarkList then moves
 * them into their own file under a title. The public index methods put the newest bookmark first,
 * and they put Unsaved at index 0 only while questions are pending.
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

public class BookmarkDataSingleton {

	private static BookmarkDataSingleton bookmarkData = null;
	/**
	 * Set only by the first getInstance call; the contexts passed in later calls are ignored, and
	 * this one is used for all file access.
	 */
	private static Context context = null;
	
	/**
	 * Slot 0 holds the Unsaved header or null; named bookmark headers sit at index 1 and up,
	 * oldest first.
	 */
	private JSONArray bookmarkListArr = null;
	/**
	 * Pending questions not yet saved under a title; this is null after the Unsaved bookmark is
	 * deleted, which the null checks elsewhere allow for.
	 */
	public  JSONArray questionListArr = null;
	
	/**
	 * Maps each question file name to a JSON array of the ids of its pending bookmarked questions.
	 */
	private JSONObject questionAddress = null;
	
	private static final String FILE_BOOKMARK_UNSAVED 	= "B00kmark_UNSAVED_12Dec2220071";
	private static final String FILE_BOOKMARK_LIST	  	= "B00kmarkList_12Dec2220071";
	private static final String FILE_QUESTION_ADDRESS 	= "Questi0nAddress_12Dec2220071";

	private static final String JSON_EXT 				= ".json";
	
	private static final String UNSAVED_BOOKMARK_NAME 	= "Unsaved";
	
	/**
	 * Set by every mutation. saveToFile clears isModified once it has written the files, while
	 * needsCountDisplayReload is never cleared in this class.
	 */
	public	  boolean isModified				= false;
	public	  boolean needsCountDisplayReload 	= false;
	
	/**
	 * Each loader falls back to an empty array or object when its file is missing or is not valid
	 * JSON.
	 */
	private BookmarkDataSingleton() {
		buildBookmarkListFromFile();
		buildUnsavedListFromFile();
		buildQuestionAddressesFromFile();
	}
	
	public static BookmarkDataSingleton getInstance(Context context) {
	         if (bookmarkData == null) {
	        	 BookmarkDataSingleton.context = context;
	        	 bookmarkData = new BookmarkDataSingleton();
	         }
	         return bookmarkData;
	}
	  
	/**
	 * Refusing to clone keeps the single instance from being copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();   
	}
	
	private void buildBookmarkListFromFile() {
		try (FileInputStream fis 	= context.openFileInput(FILE_BOOKMARK_LIST + JSON_EXT)) {
			// The buffer is sized by available(), and readFully fills it, so the whole file is
			// parsed at once.
			byte[] buffer 	= new byte[fis.available()];  
			
			new DataInputStream(fis).readFully(buffer);
		    String json = new String(buffer);
		    
		    bookmarkListArr = new JSONArray(json);
	    } catch (Exception e) {
	    	bookmarkListArr = new JSONArray();
	    }	
	}
	
	private void buildUnsavedListFromFile() {
		try (FileInputStream fis 	= context.openFileInput(FILE_BOOKMARK_UNSAVED + JSON_EXT)) {
			byte[] buffer 	= new byte[fis.available()];  

			new DataInputStream(fis).readFully(buffer);
		    String json = new String(buffer);
		    	
		    questionListArr = new JSONArray(json);
	    } catch (Exception e) {
	    	questionListArr = new JSONArray();
	    }					
	}	
	
	private void buildQuestionAddressesFromFile() {
		try (FileInputStream fis 	= context.openFileInput(FILE_QUESTION_ADDRESS + JSON_EXT)) {
			byte[] buffer 	= new byte[fis.available()];  
			
			new DataInputStream(fis).readFully(buffer);
		    String json = new String(buffer);
		   
		    questionAddress = new JSONObject(json);
		    
	   } catch (Exception e) {
		   questionAddress = new JSONObject();
	   }			
	}
	
	public void saveToFile() {

		// Nothing is written while the list is empty. The unsaved and address files are written
		// only while questions are pending. isModified is cleared only once every write succeeded,
		// so a failed one is tried again at the next save.
		if (isModified && (bookmarkListArr.length() > 0) ) {
			try {						
				try (FileOutputStream fos = context.openFileOutput(FILE_BOOKMARK_LIST + JSON_EXT, Context.MODE_PRIVATE)) {
					fos.write(bookmarkListArr.toString().getBytes());
				}
				
				if (hasUnsaved()) {
					try (FileOutputStream fos = context.openFileOutput(FILE_BOOKMARK_UNSAVED + JSON_EXT, Context.MODE_PRIVATE)) {
						fos.write(questionListArr.toString().getBytes());
					}
					
					try (FileOutputStream fos = context.openFileOutput(FILE_QUESTION_ADDRESS + JSON_EXT, Context.MODE_PRIVATE)) {
						fos.write(questionAddress.toString().getBytes());
					}
				}					
				
				isModified = false;
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Adding the same id twice stores it twice. The first pending question creates the Unsaved
	 * header through addToBookmarkList; each later question only updates that header's
	 * questionCount, so a third question sets it to 3.
	 */
	public void addToQuestionList(JSONObject questionData, String questionFileName, int questionId) {
			
			if (questionAddress == null) {
				questionAddress = new JSONObject();
			}
		
			try {
				// A missing key makes get throw, and the catch starts a new one-element id array
				// for that file name.
				JSONArray tempArr = (JSONArray) questionAddress.get(questionFileName);					
				tempArr.put(questionId);

			} catch (Exception e) {
				JSONArray tempArr = new JSONArray();
				tempArr.put(questionId);
				
				try {
					questionAddress.put(questionFileName, tempArr);
				} 
				catch (Exception ex) 
				{	
				}
			}
	
			if (questionListArr == null) {
				questionListArr = new JSONArray();
			}

			questionListArr.put(questionData);
			
			if (questionListArr.length() > 1) 
			{
				try 
				{
					bookmarkListArr.getJSONObject(0).put("questionCount", questionListArr.length());
				} 
				catch (Exception ex) 
				{
				}
			} 				
			else 
			{
				addToBookmarkList(UNSAVED_BOOKMARK_NAME);
			}		
			
			isModified = true;
			needsCountDisplayReload = true;
	}	
	
	/**
	 * Does nothing unless questions are pending. The title Unsaved writes its header into slot 0.
	 * Any other title writes the questions to that title's own file, then clears the pending files
	 * and slot 0, then appends the header at the end. Errors are swallowed.
	 */
	public void addToBookmarkList(String title) {

		try {
			
		if (questionListArr != null && questionListArr.length() > 0) {	
				
				JSONObject headerData = new JSONObject();
		
				long now = Calendar.getInstance().getTimeInMillis();
				int questionCount = questionListArr.length();
				
				// A title already in the list, matched ignoring case, gets "_" and the current
				// time in milliseconds appended, so a second "Algebra" becomes "Algebra_" followed
				// by that number.
				title = getUniqueTitle(title, now);
				
				headerData.put("title", 	    	title);
				headerData.put("createDt",	    	now);
				headerData.put("questionCount",		questionCount);
			
				if (bookmarkListArr == null) {
					bookmarkListArr = new JSONArray();
				}				
				
				if (title.equalsIgnoreCase(UNSAVED_BOOKMARK_NAME)) 
				{
					headerData.put("plistname",		FILE_BOOKMARK_UNSAVED);
					bookmarkListArr.put(0, headerData);
				} 
				else 
				{
					headerData.put("plistname",		title);
					System.out.println ("----------HEADER DATA---- = " + headerData.toString());
					saveQuestionsToFile(title);				
					// A failed write keeps the questions pending under the Unsaved header.
					if (hasUnsaved())
						return;
					// Reached only after the write has emptied the pending list.
					deleteOpenQuestionsFile();
					bookmarkListArr.put(headerData);
				}
		
				isModified = true;
				needsCountDisplayReload = true;
				
			}
		}
		catch (Exception ex) {
		}
		
	}	
	
	/**
	 * Writes to a file named by the title plus ".json", and only after the write empties the
	 * pending list and the address map.
	 */
	public void saveQuestionsToFile(String title) {

		if (questionListArr != null && questionListArr.length() > 0) {
			
			String newFileName = title + JSON_EXT;				
			try (FileOutputStream fos = context.openFileOutput(newFileName, Context.MODE_PRIVATE)) {						
				fos.write(questionListArr.toString().getBytes());
				
				// Emptied only once the file is written, so a failed write loses no question.
				questionListArr		= new JSONArray();
				questionAddress		= new JSONObject();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}			
	}
	
	private void deleteOpenQuestionsFile() {

		try {
			// Slot 0 is set to null rather than removed, so the named bookmarks keep their
			// indices.
			bookmarkListArr.put(0, null);			
			
			context.deleteFile(FILE_QUESTION_ADDRESS + JSON_EXT);			
			context.deleteFile(FILE_BOOKMARK_UNSAVED + JSON_EXT);
			
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}		
		
	}
	
	/**
	 * Null slots are skipped; on a read error the method returns null.
	 */
	public String getUniqueTitle(String title, long date) {
		
		String titleTemp = null;
		
		try 
		{
			for (int i = 0; i < bookmarkListArr.length(); i++) 
			{
				if (!bookmarkListArr.isNull(i))
				{
					if (title.equalsIgnoreCase(bookmarkListArr.getJSONObject(i).getString("title"))) 
					{
						titleTemp = (title + "_" + date);
						break;
					}					
				}
			}
			
			if (titleTemp == null) 
			{
				titleTemp = title;
			}
			
		} 
		catch (Exception e) 
		{
			titleTemp = null;
			e.printStackTrace();
		}
		
		return titleTemp;
		
	}
	
	/**
	 * While questions are pending, public index 0 is the Unsaved group; otherwise every index is
	 * shifted up by one. Other indexes count back from the end, so with four slots and pending
	 * questions, index 1 reads slot 3, and without pending questions, index 0 reads slot 3. An
	 * index that cannot be read returns null.
	 */
	public String getDataFileName(int atIndex) {
		
		String dataFileName = null;

		try {
			
			if (!hasUnsaved()) 
			{
				atIndex++;
			} 
			else 
			{
				if (atIndex == 0) 
				{
					return FILE_BOOKMARK_UNSAVED + JSON_EXT;
				}
			}			
			
			int size = bookmarkListArr.length();
			dataFileName = bookmarkListArr.getJSONObject(size - atIndex).getString("plistname");

		} catch (Exception e) 
		{
		}

		return dataFileName;
	}	
	
		
	/**
	 * A missing key, or a null map after Unsaved was deleted, gives false; otherwise the ids are
	 * scanned in order.
	 */
	public boolean isQuestionBookmarked(String questionFileName, int questionId) {

		boolean isBookmarked = false;
		
		try {
			
			if (questionAddress.isNull(questionFileName) || questionAddress.getJSONArray(questionFileName).length() < 1) 
			{
				return false;
			} 
			
			JSONArray arr = questionAddress.getJSONArray(questionFileName);
			
			for(int k=0; k<arr.length(); k++) {
			
				if (arr.getInt(k) == questionId) {
					return true;
				}
				
			}		
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		
		return isBookmarked;
		
	}
	
	/**
	 * A null pending list counts as zero.
	 */
	public int getUnSavedQuestionCount() {
		
		return (questionListArr!=null) ? questionListArr.length() : 0 ;
		
	}
	
	public boolean hasUnsaved() {

		return (questionListArr != null && questionListArr.length() > 0);
		
	}
	
	public int getUnsavedCount() {
		
		return (questionListArr != null) ? questionListArr.length() : 0;
		
	}
	
	/**
	 * The title is read before removal, because removal changes the index mapping. Deleting
	 * Unsaved drops the pending files and lists, while a named bookmark's file is found from its
	 * title plus ".json".
	 */
	public void deleteBookmarkAtIndex(int atIndex) {
		
		String bookmkTitle = getBookmarkTitle(atIndex); 

		removeBookmarkObjectAtIndex(atIndex);
		
		if (bookmkTitle.equalsIgnoreCase(UNSAVED_BOOKMARK_NAME)) 
		{
			context.deleteFile(FILE_QUESTION_ADDRESS + JSON_EXT);
			context.deleteFile(FILE_BOOKMARK_UNSAVED + JSON_EXT);
			
			questionListArr 	= null;
			questionAddress		= null;
		} 
		else
		{
			String fName = bookmkTitle + JSON_EXT;
			context.deleteFile(fName);
		}
		
		isModified = true;
		needsCountDisplayReload = true;
	}	
	
	/**
	 * Uses the same index mapping as the getters. Unsaved at index 0 only nulls slot 0. Otherwise
	 * the array is rebuilt without slot size minus index, so with four slots and no pending
	 * questions, index 0 removes slot 3. An unreadable slot 0 is copied as null, which keeps the
	 * positions aligned.
	 */
	private void removeBookmarkObjectAtIndex(int atIndex) {
		
		if (!hasUnsaved()) {
			atIndex = atIndex + 1;			
		} 
		else 
		{
			if (atIndex == 0) {
				
				try 
				{
					bookmarkListArr.put(0, null);					
				} 
				catch (Exception ex) 
				{
				}
				
				return;
			}
		}
		
		int size = bookmarkListArr.length();
		int indexToBeDeleted = size - atIndex;
		
		JSONArray newJsonArray = new JSONArray();
		for(int i=0; i<size; i++) {
			if (i != indexToBeDeleted) {
				try 
				{
					newJsonArray.put(bookmarkListArr.getJSONObject(i));					
				} 
				catch (Exception e) {
					newJsonArray.put(null);
				}
			}
		}
		
		bookmarkListArr = newJsonArray;
		
	}	
	
	/**
	 * Writes only the pending questions file; the address map and the list are left to saveToFile.
	 */
	public void saveOpenQuestions() {
		
		if (questionListArr != null && questionListArr.length() > 0) {
			
			try (FileOutputStream fos = context.openFileOutput(FILE_BOOKMARK_UNSAVED + JSON_EXT, Context.MODE_PRIVATE)) {						
				fos.write(questionListArr.toString().getBytes());
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
	
	public JSONObject getBookmarkDataAtIndex(int atIndex) {
		
		JSONObject object = null;
		
		try {
		
			if (!hasUnsaved()) 
			{
				atIndex++;
			} 
			else 
			{
				if (atIndex == 0) 
				{
					return bookmarkListArr.getJSONObject(0);
				}
			}
			
			int size = bookmarkListArr.length();
			object = bookmarkListArr.getJSONObject(size - atIndex);
			
		} catch (Exception ex) {
		}
	
		return object;
		
	}
	
	public String getBookmarkTitle(int atIndex) {
		
		String title = null;
		
		try {
			if (!hasUnsaved()) 
			{
				atIndex++;
			} 
			else 
			{
				if (atIndex == 0) 
				{
					return UNSAVED_BOOKMARK_NAME;
				}
			}
		
			int size = bookmarkListArr.length();
			title = bookmarkListArr.getJSONObject(size - atIndex).getString("title");
		} catch (Exception ex) {
		}
		
		return title;
	
	}	
	
	/**
	 * With questions pending, the array has one entry per slot, with Unsaved first; otherwise it
	 * has one entry fewer. The loop reads slots size-1 down to 1, newest first, and any unreadable
	 * slot makes the whole result null.
	 */
	public String[] getTitleArray() {
		
		String[] titleArr = null;
		
		try {
			int size = bookmarkListArr.length();
			int ctr  = 0;
			
			if (hasUnsaved()) 
			{
				titleArr = new String[size];
				titleArr[ctr] = UNSAVED_BOOKMARK_NAME;
				ctr++;				
			} 
			else 
			{
				titleArr = new String[Math.max(size-1, 0)];
			}
		
			for (int i=0; i<size-1; i++) {
				titleArr[i + ctr] = bookmarkListArr.getJSONObject(size - (i+1)).getString("title");
			}

		} catch (Exception ex) {
			titleArr = null;
		}
		
		return titleArr;
	
	}	
	
	/**
	 * Same index mapping; the header's createDt is returned as text from EduUtil.formatDate, or
	 * null when the entry cannot be read.
	 */
	public String getBookmarkCreateDtAtIndex(int atIndex) {
		
		String createDate = null;
		
		try {
			
			if (!hasUnsaved()) 
			{
				atIndex++;
			} 
			else 
			{
				if (atIndex == 0) 
				{
					long createMilliSec = bookmarkListArr.getJSONObject(0).getLong("createDt"); 
					return EduUtil.formatDate(createMilliSec);
				}
			}
			
			int size = bookmarkListArr.length();
			long createMilliSec = bookmarkListArr.getJSONObject(size - atIndex).getLong("createDt");
			
			createDate = EduUtil.formatDate(createMilliSec);
			
		} catch (Exception ex) {
		}
	
		return createDate;	
		
	}	
	
	/**
	 * Same index mapping; the count is returned as display text, or null when the entry cannot be
	 * read, whereas getQuestionCount gives 0 in that case.
	 */
	public String getQuestionCountAtIndex(int atIndex) {
		
		String countStr = null;
		
		try {

			if (!hasUnsaved()) 
			{
				atIndex++;
			} 
			else 
			{
				if (atIndex == 0) 
				{
					int count = bookmarkListArr.getJSONObject(0).getInt("questionCount"); 
					countStr = "Total Questions : " + count;
					
					return countStr;
				}
			}			
			
			int size = bookmarkListArr.length();
			int count = bookmarkListArr.getJSONObject(size - atIndex).getInt("questionCount");
			
			countStr = "Total Questions : " + count;
			
		} catch (Exception ex) {
		}
	
		return countStr;
		
	}	
	
	public int getQuestionCount(int atIndex) {
		
		int count = 0;
		
		try {

			if (!hasUnsaved()) 
			{
				atIndex++;
			} 
			else 
			{
				if (atIndex == 0) 
				{
					return bookmarkListArr.getJSONObject(0).getInt("questionCount"); 
				}
			}			
			
			int size = bookmarkListArr.length();
			count = bookmarkListArr.getJSONObject(size - atIndex).getInt("questionCount");
			
		} 
		catch (Exception ex) 
		{
		}
	
		return count;
		
	}
	
	/**
	 * Counts the named slots, plus Unsaved while questions are pending, so four slots give 4 with
	 * pending questions and 3 without; the result never goes below 0.
	 */
	public int getBookmarkCount() {
		
		return (bookmarkListArr != null) ? hasUnsaved() ? bookmarkListArr.length() : Math.max(bookmarkListArr.length() - 1, 0) : 0;
	}

	}
