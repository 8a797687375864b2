/*
 * Shows one of four lists under a top bar, chosen by the MODE extra: 0 Questions, 1 Quiz, 2 Saved
 * Quiz and 3 Question Groups. Tapping a row opens SwitchViewController with extras read from
 * QuizListDataSingleton. updateNavigationBarButton shows, labels and tags the bar's right and left
 * buttons from the counts in the practice, saved and bookmark singletons. onClick(View) switches
 * on that tag to open a reset or delete chooser or the name-entry alert. Every action that changes
 * data then calls notifyDataSetChanged on the adapter and updateNavigationBarButton, so the list
 * and the buttons follow the new counts. An empty list at start shows an alert whose OK closes the
 * activity.
 */
package com.pelleren.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelleren.Constants;
import com.pelleren.views.dao.BookmarkDataSingleton;
import com.pelleren.views.dao.PracticeDataSingleton;
import com.pelleren.views.dao.QuizListAdapter;
import com.pelleren.views.dao.QuizListDataSingleton;
import com.pelleren.views.dao.SavedListDataSingleton;
import com.pelleren.views.dao.TopicDataSingleton;

/**
 * Serves as the click listener both for the bar buttons (View) and for the empty-list alert's OK
 * button (DialogInterface).
 */
public class QuizListView  extends Activity implements  View.OnClickListener, DialogInterface.OnClickListener
{
	/**
	 * Read once from the intent in onCreate and not changed after that; it is also handed to the
	 * adapter and forwarded in each item intent.
	 */
	private int mode = 0 ;
	private RelativeLayout rootLayout = null;
	private QuizListAdapter listAdapter = null ;	
	
	
	/**
	 * Ids passed to showDialog and removeDialog and matched again in onCreateDialog.
	 */
	private final int DIALOG_PRACTICE_LIST = 27 ;
	private final int DIALOG_SAVED_LIST = 28 ;
	private final int DIALOG_BOOKMARK_LIST = 29 ;
	private NavigationBarView navigationBar = null ;  
	Button navRightBtn = null ;
	Button navLeftBtn = null ;
	/**
	 * Stored as button tags by updateNavigationBarButton and switched on in onClick(View), so each
	 * value must stay distinct from the others.
	 */
	private final int TAG_PRACTICE_RESET = 291 ;
	private final int TAG_SAVED_DELETE = 292 ;
	private final int TAG_BOOKMK_DELETE = 293 ;
	private final int TAG_BOOKMK_SAVE = 294 ;
	/**
	 * A fixed id for the bar, so the list's BELOW rule can reference it.
	 */
	private final static int ID_NAVIGATION = 96;
	
    
	    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
        // Must run before setContentView, which is called later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getExtras() is null when the intent carries no extras, so every caller must put MODE; if
        // a bundle exists but has no MODE key, getInt yields 0, the Questions list.
        mode = getIntent().getExtras().getInt("MODE");       
        
        // root view
        rootLayout = new RelativeLayout(this);        
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.FILL_PARENT, 
        		FrameLayout.LayoutParams.FILL_PARENT));
        
        
        //TOP Navigation bar
        navigationBar = new NavigationBarView(this);
        RelativeLayout.LayoutParams topNavParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        topNavParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        navigationBar.setId(ID_NAVIGATION);
        navigationBar.setLayoutParams(topNavParams);                
        // Runs before the list exists, since it reads only the singletons and not the adapter.
        updateNavigationBarButton();
        rootLayout.addView(navigationBar);
       
             
        
        // create the list view
        ListView listView = new ListView(this);
        // Looked up by name; getIdentifier returns 0 if no drawable named border1 exists in that
        // package.
        int border = this.getResources().getIdentifier("border1", "drawable", "com.pelleren");                
        listView.setBackgroundResource(border); 
        // Converts 3 units to pixels with rounding: a scale of 1.5 gives 3*1.5+0.5 = 5.0, so 5 px.
        int pad = (int)(3 * Constants.scale + 0.5f);
        listView.setPadding(pad, pad, pad, pad);
        
        // LISTVIEW layout
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
                					                				RelativeLayout.LayoutParams.FILL_PARENT,
                					                				RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        listLayoutParams.addRule(RelativeLayout.BELOW, navigationBar.getId());
        listView.setLayoutParams(listLayoutParams);
  
        listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		
		// The adapter gets the same mode that itemClickedHandler passes, along with each position,
		// to QuizListDataSingleton.
		listAdapter = new QuizListAdapter(this, mode);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickedHandler);
        
        
        // add the list into the root container
        rootLayout.addView(listView);
        
        // show the root layout
        setContentView(rootLayout);
        
        // Modes 0, 1 and 2 all get the Saved Quiz wording; only mode 3 says Question Groups.
        if(listAdapter.getCount() < 1)
        {
        	String displayStr = "Saved Quiz" ;
        	if(mode == 3)
        		displayStr = "Question Groups" ;
        	// throw an alert and exit
        	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        	alt_bld.setMessage( displayStr + " list is empty")
        			.setCancelable(false)
        			.setPositiveButton("OK", this);
        	
        	AlertDialog alert = alt_bld.create();
        	alert.show();
        }
    }
    
    
    /**
     * Only the empty-list alert registers this activity as its dialog listener, so each call
     * closes that alert and then the activity.
     */
    public void onClick(DialogInterface dialog, int item) 
	{
		dialog.cancel();				
		finish();		
	}
    
    
    /**
     * Builds the extras for the tapped row from QuizListDataSingleton, using the row position
     * together with the current mode.
     */
    private  AdapterView.OnItemClickListener itemClickedHandler = new AdapterView.OnItemClickListener() 
    {   
                
		public void onItemClick(AdapterView parent, View v, int position, long id) 
		{
			QuizListDataSingleton quizListData = QuizListDataSingleton.getInstance(parent.getContext());	
			Intent intent = new Intent();        
							
			// Only the Saved Quiz list sends the row position as SAVED_COUNTER; tapping its third
			// row sends 2, and every other mode sends -1.
			if( mode == 2)
				intent.putExtra("SAVED_COUNTER", position);
			else 
				intent.putExtra("SAVED_COUNTER", -1);
			
			intent.putExtra("MODE", mode); 
			intent.putExtra("NAV_TITLE", getNavTitle());
			intent.putExtra("TITLE", quizListData.getLabel(position, mode));
			intent.putExtra("DATA_FILE_NAME", quizListData.getDataFile(position, mode));
			intent.putExtra("COUNT", quizListData.getCount(position, mode));
			intent.putExtra("DURATION", quizListData.getDuration(position, mode));
						
			// The target is named by string, so renaming SwitchViewController or its package means
			// changing this line too.
			intent.setClassName("com.pelleren", "com.pelleren.views.SwitchViewController");       
            parent.getContext().startActivity(intent); 				
		}
	};
	
	
	/**
	 * Called from onCreate, from onResume and after each dialog action. The buttons are fetched
	 * from the bar only on the first call and kept in fields; later calls change only text, tag
	 * and visibility.
	 */
	private void updateNavigationBarButton()
	{
		if(navRightBtn == null)
		{
			navRightBtn = navigationBar.setRightButton("Reset");
			navRightBtn.setOnClickListener(this);
		}
		if(navLeftBtn == null)
		{
			navLeftBtn = navigationBar.setLeftButton("Unsaved");
			navLeftBtn.setOnClickListener(this);
		}
				
		// Each case sets a button's tag in the same branch that makes it visible, and
		// onClick(View) relies on that tag.
		switch(mode)
		{
			case 0:				
				navigationBar.setTitle("Questions");			
				// show RESET
				if(PracticeDataSingleton.getInstance(this).getCount() > 0)
				{
					navRightBtn.setText("Reset");
					navRightBtn.setTag(TAG_PRACTICE_RESET);
					navRightBtn.setVisibility(View.VISIBLE);
				}
				else 
				{
					navRightBtn.setVisibility(View.INVISIBLE);
				}
				
				navLeftBtn.setVisibility(View.INVISIBLE);
				
				break;
			
			// The Quiz list has no bar actions, so both buttons stay hidden.
			case 1:
				navigationBar.setTitle("Quiz");
				navRightBtn.setVisibility(View.INVISIBLE);			
				navLeftBtn.setVisibility(View.INVISIBLE);
				break;
				
			case 2:
				navigationBar.setTitle("Saved Quiz");
				// show DELETE
				if(SavedListDataSingleton.getInstance(this).getSavedQuizCount() > 0)
				{
					navRightBtn.setText("Delete");
					navRightBtn.setTag(TAG_SAVED_DELETE);
					navRightBtn.setVisibility(View.VISIBLE);
				}
				else 
				{
					navRightBtn.setVisibility(View.INVISIBLE);
				}
				
				navLeftBtn.setVisibility(View.INVISIBLE);
				
				break;
				
			case 3:
				navigationBar.setTitle("Question Groups");
				
				// RIGHT BUTTON
				if(BookmarkDataSingleton.getInstance(this).getBookmarkCount() > 0)
				{
					navRightBtn.setText("Delete");
					navRightBtn.setTag(TAG_BOOKMK_DELETE);
					navRightBtn.setVisibility(View.VISIBLE);
				}
				else 
				{
					navRightBtn.setVisibility(View.INVISIBLE);
				}
				
				// The left button carries the count in its label, so 4 unsaved becomes "4
				// Unsaved", and it opens the name-entry alert.
				int unsavedCount = BookmarkDataSingleton.getInstance(this).getUnsavedCount();
				if( unsavedCount > 0)
				{
					navLeftBtn.setText(Integer.toString(unsavedCount) + " Unsaved");
					navLeftBtn.setTag(TAG_BOOKMK_SAVE);
					navLeftBtn.setVisibility(View.VISIBLE);
				}
				else
				{
					navLeftBtn.setVisibility(View.INVISIBLE);
				}
				
				
				break;
							
		}
		
		
	}
	
	
	public void onClick(View v)
	{
		// The tag is the Integer that updateNavigationBarButton put there, and it picks the action
		// this button currently performs.
		int actionTag = (Integer)v.getTag() ;
		switch(actionTag)
		{
				
			case TAG_PRACTICE_RESET :				
				showDialog(DIALOG_PRACTICE_LIST);
				break;
			
			case TAG_SAVED_DELETE :
				removeDialog(DIALOG_SAVED_LIST);
				showDialog(DIALOG_SAVED_LIST);
				break ;
				
			case TAG_BOOKMK_DELETE : 
				removeDialog(DIALOG_BOOKMARK_LIST);
				showDialog(DIALOG_BOOKMARK_LIST);
				break;
				
			case TAG_BOOKMK_SAVE:
				showBookmarkSaveAlert();
				break;
		}			
	}
	
	private void showBookmarkSaveAlert()
	{
		// Declared final so the SAVE listener can read the box when the button is pressed.
		final EditText savedNameTXT = new EditText(this); 
		
		AlertDialog.Builder alt_bld2 = new AlertDialog.Builder(this);
    	// "Cancel" sits in the positive slot and "SAVE" in the negative slot, and pressing either
    	// one closes the dialog.
    	alt_bld2.setMessage("Enter Question Group name")  	        			
    			.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
    			{ 
    				public void onClick(DialogInterface dialog, int id) 
    				{    				
    					dialog.cancel();    				
    				}
    			})
    			.setNegativeButton("SAVE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{						
						String savedQuizName = String.valueOf(savedNameTXT.getText()); 
						// A blank or all-space name does nothing and the dialog just closes;
						// otherwise the trimmed name is stored.
						if(savedQuizName.trim().length()>0)
						{
							BookmarkDataSingleton.getInstance(getBaseContext()).addToBookmarkList(savedQuizName.trim());
							// Refreshing the list and the bar lets the "N Unsaved" label shrink or
							// hide after a save.
							listAdapter.notifyDataSetChanged();
							updateNavigationBarButton();
							// A name that cannot be a file name saves nothing and leaves the
							// questions unsaved.
							if(!BookmarkDataSingleton.getInstance(getBaseContext()).hasUnsaved())
								Toast.makeText(getApplicationContext(), 
										"Saved", 
										Toast.LENGTH_SHORT).show();
						}						
					}
				});
    	
    	AlertDialog alert = alt_bld2.create();
    	alert.setCanceledOnTouchOutside(true);  
    	savedNameTXT.setText(null);
        // setView on the already created dialog works as long as it runs before show().
        alert.setView(savedNameTXT);
        alert.show();		
	}
	
	
	/**
	 * Activity calls this only the first time each dialog id is shown and then reuses the dialog.
	 * The two delete lists are removed before each show, so they are read again from the data.
	 */
	protected Dialog onCreateDialog(int id) 
	{
	    CharSequence[] optionArray = null ;
	    // One builder serves all three ids: each case fills in the title and items, and the shared
	    // tail lets a touch outside dismiss the dialog.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    
	    
	    
		
	      switch(id) 
	      {
	      
	      case DIALOG_PRACTICE_LIST :
			  TopicDataSingleton topicData = TopicDataSingleton.getInstance(this);
			  // Row positions in this chooser match indexes into the topic title array.
			  optionArray = topicData.getTopicTitleArray();
		      builder.setTitle("Choose Topic");
		      builder.setItems(optionArray, new DialogInterface.OnClickListener() 
			  {
	    	  		public void onClick(DialogInterface dialog, int item) 
	    	  		{
	    	  			PracticeDataSingleton practiceData = PracticeDataSingleton.getInstance(getBaseContext());
	    	  			// Row 0 clears all practice data; any other row n clears the records of
	    	  			// topic question file n-1, so picking row 3 clears file index 2.
	    	  			if(item == 0)
	    	  			{
	    	  				practiceData.deletePracticeData();
	    	  			}
	    	  			else
	    	  			{
	    	  				TopicDataSingleton topicData = TopicDataSingleton.getInstance(getBaseContext());
	    	  				practiceData.deleteRecordForPlist(topicData.getTopicQuestionFile(item-1));
	    	  			}
	    	  			// The Reset button may hide here if no practice data remains.
	    	  			listAdapter.notifyDataSetChanged();
	    	  			updateNavigationBarButton();
	    	  		}
	      		});
	          	break;
	      
	      
	      
	      case DIALOG_SAVED_LIST :
	    	  	SavedListDataSingleton savedData = SavedListDataSingleton.getInstance(this);
	    	  	optionArray = savedData.getTitleArray();	    	 
	    	  	builder.setTitle("Choose to Delete"); 
	      		builder.setItems(optionArray, new DialogInterface.OnClickListener() 
	      		{	      			    	  		
	      			public void onClick(DialogInterface dialog, int item) 
	      			{	      					      			
	      				SavedListDataSingleton savedData = SavedListDataSingleton.getInstance(getBaseContext());
	      				// Deletes by the picked position, which indexes the title array read when
	      				// this dialog was built.
	      				savedData.deleteSavedAtIndex(item);
	      				listAdapter.notifyDataSetChanged();
	      				updateNavigationBarButton();
	      			}
	      		});				
	      		break ;

	      case DIALOG_BOOKMARK_LIST :
	    	  	BookmarkDataSingleton bookMarkData = BookmarkDataSingleton.getInstance(this);
	    	  	optionArray = bookMarkData.getTitleArray();	    	 
	    	  	builder.setTitle("Choose to Delete"); 
	      		builder.setItems(optionArray, new DialogInterface.OnClickListener() 
	      		{	      			    	  		
	      			public void onClick(DialogInterface dialog, int item) 
	      			{	      					      			
	      				BookmarkDataSingleton bookmarkData = BookmarkDataSingleton.getInstance(getBaseContext());
	      				bookmarkData.deleteBookmarkAtIndex(item);
	      				listAdapter.notifyDataSetChanged();
	      				updateNavigationBarButton();
	      			}
	      		});				
	      		break ;
	      
	      
	    }
	    AlertDialog alert = builder.create();
	    alert.setCanceledOnTouchOutside(true);      
	    return alert;
	}
	
	
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every return to this screen, so counts changed while away show up in the buttons
		// and the list.
		updateNavigationBarButton();
		getNavTitle(); 
		listAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Returns the same titles that updateNavigationBarButton sets; a mode outside 0 to 3 yields
	 * null, which then goes out as NAV_TITLE.
	 */
	private String getNavTitle()
	{
		String title = null ;
		switch(mode)
		{
			case 0:
				title = "Questions" ;
				break ;
				
			case 1:
				title = "Quiz" ;
				break ;
				
			case 2:
				title = "Saved Quiz" ;
				break ;
				
			case 3:
				title = "Question Groups" ;
				break ;			
		}		
		
		return title ;
	}

}
