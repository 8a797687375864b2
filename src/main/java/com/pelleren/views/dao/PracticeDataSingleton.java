/*
 * Keeps one JSON object of practice records, keyed by question-file name, and persists it in a
 * private app file. The first getInstance call stores its Context and loads the file. Each later
 * call returns that same instance. The mutators change the in-memory object and raise
 * isPracticeModified, and saveToFile writes the object back only while that flag is set.
 */
package com.pelleren.views.dao;

import android.content.Context;

import com.pelleren.util.EduUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONObject;

public class PracticeDataSingleton {

    private static PracticeDataSingleton practiceData = null;
    /**
     * Holds the Context from the first getInstance call, which every later file read or write
     * uses.
     */
    private static Context context = null;

    private JSONObject    rootObj     = null;

    public boolean        isPracticeModified = false;
    /**
     * Set on each change; this class clears it only when addToPracticeList fails.
     */
    public boolean        needsCountDisplayReload = false;
	/**
	 * The delete methods reset this to 0; nothing else here changes it.
	 */
	public int            practiceResetCounter = 0;

    private PracticeDataSingleton()
    {
        buildObjectFromFile();
    }

    /**
     * The Context argument is ignored once the instance exists.
     */
    public static PracticeDataSingleton getInstance(Context contextP)
    {
        if(practiceData == null)
        {
            context = contextP;
            practiceData = new PracticeDataSingleton();
        }
        return practiceData;
    }

    public Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }
	
	private void buildObjectFromFile()
    {		
        try (FileInputStream fis = context.openFileInput(
					 "PracticeList_12Dec2220071.json"))
	     {
			// The buffer is sized by available(), so the whole file is read in one go.
			byte[] buffer = new byte[fis.available()];
	    	new DataInputStream(fis).readFully(buffer);
	    	String json=new String(buffer);
	    	rootObj = new JSONObject(json);
                
        } 
	     catch (Exception e) 
	     {
	    	 // A missing or unreadable file, or invalid JSON, leaves an empty object, so rootObj
	    	 // is non-null after construction.
	    	 rootObj = new JSONObject();
	     } 	    	
	}

    public void saveToFile()
    {
        // Writes only when a change is pending. The flag is cleared only once the write succeeded,
        // so a failed write is tried again at the next save.
        if(isPracticeModified)
        {
            try (FileOutputStream fos = context.openFileOutput(
						"PracticeList_12Dec2220071.json",
                                                                  Context.MODE_PRIVATE))
            {
                fos.write(rootObj.toString().getBytes());
                isPracticeModified = false;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stamps createDt in epoch milliseconds and replaces any existing record under the same key.
     */
    public void addToPracticeList(JSONObject practiceQuizDataP, String plistP)
    {
        try
        {
            practiceQuizDataP.put("createDt", Calendar.getInstance().getTimeInMillis());
            rootObj.put(plistP, practiceQuizDataP);
            isPracticeModified = true;
            needsCountDisplayReload = true;
        }catch (Exception e) {
            // On failure both flags are set to false, whatever they held before.
            isPracticeModified = false;
            needsCountDisplayReload = false;
        }
    }

    /**
     * Returns null when there is no record for the key.
     */
    public JSONObject getPracticeQuizData(String plistP)
    {
        JSONObject result = null;
        try
        {
            result = rootObj.getJSONObject(plistP);
        } catch (Exception e) {}

        return result;
    }

    /**
     * Removing an absent key changes nothing, but the flags are still raised and a save is still
     * triggered.
     */
    public void deleteRecordForPlist(String plistP)
    {
        rootObj.remove(plistP);
        isPracticeModified = true;
        needsCountDisplayReload = true;
		practiceResetCounter = 0;
    }

    public int getCount()
    {
        return rootObj.length();
    }

    public void deletePracticeData()
    {
        rootObj = new JSONObject();
        isPracticeModified = true;
        needsCountDisplayReload = true;
		practiceResetCounter = 0;
    }

    /**
     * Returns null when the record or its createDt is missing.
     */
    public String getPracticeCreateDtForPlist(String plistP)
    {
        String result = null;
        try
        {
            long milliSec = rootObj.getJSONObject(plistP).getLong("createDt");
            result = EduUtil.formatDate(milliSec);
        } catch (Exception e)
        {
        }
        return result;
    }

    /**
     * Falls back to "Attempted : 0" when there is no record or no answerCount; getString turns a
     * numeric count into its text.
     */
    public String getAttemptedCountForPlist(String plistP)
    {
        String result = "Attempted : 0";
        try
        {
            result = "Attempted : " + rootObj.getJSONObject(plistP).getString("answerCount");
        } catch (Exception e)
        {
        }
        return result;
    }

}
