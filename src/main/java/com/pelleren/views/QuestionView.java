/*
 * Builds a whole quiz screen in code: a header bar, a web view for the question, four tappable
 * option rows, a toolbar button, a bottom task bar, and a hidden half-screen solution panel that
 * slides up from the bottom. The task bar holds previous/next, progress and bookmark controls, and
 * the toolbar button either opens the solution or clears the chosen answer. All state lives in the
 * shared QuizData: navigation calls goToNextQuestion or goToPreviousQuestion, answers go through
 * setAnswer or deSelectAnswer, and updateDisplay repaints everything from that state. Buttons
 * reach onClick and option rows reach onTouch, each routed by its Integer tag. Practice mode (mode
 * 0) marks right and wrong at once, while other modes only highlight a choice until isComplete.
 * The constructor builds the sections in a fixed order because later ones anchor to ids of earlier
 * ones, and no question content appears until startQuiz or updateDisplay runs.
 */
package com.pelleren.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelleren.Constants;
import com.pelleren.views.dao.BookmarkDataSingleton;
import com.pelleren.views.dao.QuizData;

/**
 * 
 * The Core class for showing the Questions and Navigation
 * 
 **/


public class QuestionView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener{
	//android view IDs
	public static final int ID_TASK_BAR_LAYOUT = 111;
	/**
	 * Ids given to the options block and the header so that siblings in this RelativeLayout can be
	 * placed ABOVE or BELOW them; the task bar uses ID_TASK_BAR_LAYOUT the same way.
	 */
	public static final int ID_OPTIONS_LAYOUT = 112;
	public static final int ID_HEADER_LAYOUT = 113;
	public static final int ID_PREVIOUS_BTN = 131;
	public static final int ID_NEXT_BTN = 132;
	//tags
	public static final int TAG_NEXT=241;
	/**
	 * Click tags read back in onClick. The task-bar buttons and the solution-panel buttons share
	 * TAG_NEXT, TAG_PREVIOUS and TAG_BOOKMARK, so both sets run the same action.
	 */
	public static final int TAG_PREVIOUS=242;
	public static final int TAG_BOOKMARK=243;
	public static final int TAG_SOLUTION=244;
	public static final int TAG_HIDE=245;

	/**
	 * Row tags read in onTouch. Each maps to a zero-based option index, e.g. TAG_OPTION3_CONTAINER
	 * gives 2, which is option number 3 in QuizData's one-based numbering.
	 */
	public static final int TAG_OPTION1_CONTAINER=251;
	public static final int TAG_OPTION2_CONTAINER=252;
	public static final int TAG_OPTION3_CONTAINER=253;
	public static final int TAG_OPTION4_CONTAINER=254;

	//containers
	Context context=null;
	/**
	 * Shared quiz state (currentCtr, mode, isComplete, stored answers) that every repaint reads
	 * and that navigation and answer taps write.
	 */
	QuizData quizData = null;
	private LinearLayout taskLayout = null;
	private LinearLayout optionMasterLayout = null;
	private RelativeLayout hdrContainer =null;
	/**
	 * Bottom panel holding the solution web view; it starts GONE, displaySolutionView shows it and
	 * hideSolutionView hides it.
	 */
	private RelativeLayout solutionViewContainer = null;

	//Header Public Fields 
	TextView text1HDR = null;
	/**
	 * text1HDR shows the "Ques: n / total" counter on the left, text2HDR the quiz or saved title
	 * in the centre, and text3HDR the question duration on the right once a non-practice quiz is
	 * complete.
	 */
	TextView text2HDR = null;
	TextView text3HDR = null;

	//Public fields for data
	WebView questionText = null;
	WebView solutionText = null; 
	
	TextView option1TXT = null;
	TextView option2TXT = null;
	TextView option3TXT = null;
	TextView option4TXT = null;

	TextView answerStatusLB = null;

	/**
	 * Index i holds option number i+1, so QuizData's one-based answers are read with a -1;
	 * optionsImageArray uses the same indexing.
	 */
	TextView [] optionsArray = null; //Just to make it easy for looping through

	ImageView optionImg1 = null;
	ImageView optionImg2 = null;
	ImageView optionImg3 = null;
	ImageView optionImg4 = null;

	ImageView[] optionsImageArray = null;

	//TODO rename resource name and check their usage
	private int resID_Radio = 0;
	/**
	 * Drawable ids looked up by name in initializeImages (getIdentifier gives 0 for an unknown
	 * name). Radio and selected radio mark open choices, yes/no mark right and wrong rows, and
	 * blank replaces the radio once choices are locked.
	 */
	private int resID_Radio_Selected  = 0;
	private int resID_Yes = 0;
	private int resID_No = 0;
	private int resID_Blank = 0;

	ImageButton previousBTN = null;
	ImageButton nextBTN = null;
	ImageButton bookMKBTN = null;
	
	/**
	 * Toolbar button whose meaning depends on state: labelled "Solution" it opens the panel
	 * (practice or completed quiz), labelled "Deselect" it clears the current choice.
	 */
	Button solutionBTN = null;


	ImageButton nextSolutionBTN = null;
	ImageButton previousSolutionBTN = null;
	ImageButton bookmarkSolutionBTN = null;
	ImageButton hideSolutionBTN = null;
	
	/**
	 * Max is totalQuestionCount and progress is currentCtr+1, so with 10 questions the fifth
	 * (currentCtr 4) fills half the bar.
	 */
	ProgressBar progressBar = null;

	//Taskbar data
	TextView taskText1 = null;
	TextView taskText2 = null;
	/**
	 * True while the solution panel is open; updateDisplay keeps solutionBTN hidden while it is
	 * set, and hideSolutionView does nothing unless it is set.
	 */
	boolean isSolutionDisplay = false;
	
	//Todo Restructure util if possible as a separate singleton class
	/**
	 * building two sections + init default bookmark for user
	 * 
	 * */
	public QuestionView(Context context, QuizData quizData){
		super(context);
		
		setBackgroundColor(Color.WHITE);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		this.context=context;
		this.quizData=quizData;
		
		// Header first: text2HDR must exist before the next line sets the title, and buildCentral
		// places the question view below the header's id.
		buildHeaderBar();

		text2HDR.setText(quizData.quizTitle);
		//required for onTouch listener
		initializeImages();
		// Task bar before the centre section: buildOptionsArea anchors the options ABOVE the task
		// bar id, and the toolbar then anchors ABOVE the options id.
		buildTaskBar();
		buildCentral();
		// Added as the last child, so when visible the panel is drawn over the question and
		// options beneath it.
		buildSolutionView();
		
		// For a quiz made of bookmarked questions both bookmark buttons are hidden here, and
		// updateDisplay skips its bookmark check in that case, so they stay hidden.
		if (quizData.isBookmark){
			bookmarkSolutionBTN.setVisibility(INVISIBLE);
			bookMKBTN.setVisibility(INVISIBLE);
		}

	}
	
   private void buildSolutionView(){
	   solutionViewContainer = new RelativeLayout(context);
	   // Pinned to the bottom at half of quizData.SCREEN_HEIGHT, e.g. 400 px on an 800 px screen;
	   // integer division drops an odd pixel.
	   RelativeLayout.LayoutParams containerLayout4= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, quizData.SCREEN_HEIGHT/2);
	   containerLayout4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	   solutionViewContainer.setLayoutParams(containerLayout4);
       
	   LinearLayout solutionHdr = new LinearLayout(context);   
	   solutionHdr.setOrientation(LinearLayout.HORIZONTAL);

	   solutionHdr.setBackgroundColor(Color.GRAY);
       
	   RelativeLayout.LayoutParams containerLayout2= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	   containerLayout2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	   
	   solutionHdr.setLayoutParams(containerLayout2);
	   // A fixed id is needed so solutionText can be laid out BELOW this header with the
	   // containerLayout3 rule.
	   solutionHdr.setId(344);
	   
	   LinearLayout.LayoutParams layoutPrms1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	   
	   // Sizes are scaled by Constants.scale and rounded by adding 0.5 before truncating: at scale
	   // 1.5, 6 gives 9.5 -> 9 and 3 gives 5.0 -> 5.
	   int pad6px   = (int) (6 * Constants.scale + 0.5f);
	   int pad3px   = (int) (3 * Constants.scale + 0.5f);
	   
	   layoutPrms1.setMargins(0,0,pad6px,0);
	   
	   TextView staticTxt = new TextView(context);
	   staticTxt.setLayoutParams(layoutPrms1);
	   
	   staticTxt.setGravity(Gravity.LEFT);
	   staticTxt.setText(" Solution : ");
	   staticTxt.setBackgroundColor(Constants.SOLUTION_LBL_BKGROUND);
	   staticTxt.setTextColor(Color.WHITE);
	   staticTxt.setTextSize(14);
	   Typeface customBold = Typeface.create("SANS_SERIF", Typeface.BOLD);
	   staticTxt.setTypeface(customBold);
	   
	   solutionHdr.addView(staticTxt);
	   
	   LinearLayout.LayoutParams layoutPrms2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	   
	   layoutPrms2.setMargins(pad6px,0,pad6px,0);
	   //Add bookmark Image
	   bookmarkSolutionBTN = new ImageButton(context);
	   bookmarkSolutionBTN.setLayoutParams(layoutPrms2);
	   bookmarkSolutionBTN.setOnClickListener(this);
	   //add to properties
	   int resID=context.getResources().getIdentifier("solution_bookmark", "drawable", "com.pelleren");
	   // Same tag as the task-bar bookmark, so onClick runs bookMarkAction for either button.
	   bookmarkSolutionBTN.setTag(Integer.valueOf(TAG_BOOKMARK));
	   bookmarkSolutionBTN.setBackgroundResource(resID);

	   solutionHdr.addView(bookmarkSolutionBTN);
       
	   // Weight 1 on both previous and next makes them split the header width left over after the
	   // label, bookmark and hide buttons.
	   LinearLayout.LayoutParams layoutPrms3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
	   layoutPrms3.setMargins(pad6px,0,pad3px,0);
	   //Add previous Image
	   previousSolutionBTN = new ImageButton(context);
	   previousSolutionBTN.setLayoutParams(layoutPrms3);
	   previousSolutionBTN.setOnClickListener(this);
	   //add to properties
	   resID=context.getResources().getIdentifier("prev_solution_btn", "drawable", "com.pelleren");
	   previousSolutionBTN.setTag(Integer.valueOf(TAG_PREVIOUS));


	   previousSolutionBTN.setBackgroundResource(resID);

	   solutionHdr.addView(previousSolutionBTN);
	   
	   LinearLayout.LayoutParams layoutPrms4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
	   layoutPrms4.setMargins(pad3px,0,pad6px,0);
	   //Add next Image
	   nextSolutionBTN = new ImageButton(context);
	   nextSolutionBTN.setLayoutParams(layoutPrms4);
	   nextSolutionBTN.setOnClickListener(this);
	   //add to properties
	   resID=context.getResources().getIdentifier("next_solution_btn", "drawable", "com.pelleren");
	   nextSolutionBTN.setTag(Integer.valueOf(TAG_NEXT));


	   nextSolutionBTN.setBackgroundResource(resID);

	   solutionHdr.addView(nextSolutionBTN);
	   hideSolutionBTN  = new ImageButton(context);
	   hideSolutionBTN.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	   hideSolutionBTN.setOnClickListener(this);
	   //add to properties
	   resID=context.getResources().getIdentifier("hide", "drawable", "com.pelleren");
	   // TAG_HIDE closes the panel through hideSolutionView without moving to another question.
	   hideSolutionBTN.setTag(Integer.valueOf(TAG_HIDE));
       hideSolutionBTN.setBackgroundResource(resID);
       solutionHdr.addView(hideSolutionBTN);
	   
	   solutionViewContainer.addView(solutionHdr);
	   
	   solutionText = new WebView(context);
	   RelativeLayout.LayoutParams containerLayout3= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

	   containerLayout3.addRule(RelativeLayout.BELOW,solutionHdr.getId());
	   
	   solutionText.setLayoutParams(containerLayout3);

	   solutionViewContainer.addView(solutionText);
	   
	   // The panel starts hidden, matching the initial false value of isSolutionDisplay.
	   solutionViewContainer.setVisibility(GONE);
	   
       this.addView(solutionViewContainer);

   }
    
    private Animation inFromBottomAnimation()
    {
       // The panel slides from one parent height below (1.0) up to its place (0.0) over 300 ms.
       // outToBottomAnimation runs the reverse.
       Animation inFromBottom = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f,Animation.RELATIVE_TO_PARENT, 0.0f
            );
          inFromBottom.setDuration(300);
          inFromBottom.setInterpolator(new AccelerateInterpolator());
          return inFromBottom;
     }

     /**
      * Called only from hideSolutionView.
      */
     private Animation outToBottomAnimation()
     {
 
       Animation outToBottom = new TranslateAnimation(
       Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
       Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 1.0f
       );
       outToBottom.setDuration(300);
       outToBottom.setInterpolator(new AccelerateInterpolator());
       return outToBottom;
    }
    /**
     * Moves QuizData's counter forward and repaints. On the last question updateDisplay hides the
     * task-bar next button and disables the panel one.
     */
    private void nextAction(){
		quizData.goToNextQuestion();
		updateDisplay();
	}

	/**
	 * Moves back and repaints. On question 0 updateDisplay hides the task-bar previous button and
	 * disables the panel one.
	 */
	private void previousAction(){
		quizData.goToPreviousQuestion();
		updateDisplay();
	}

	private void bookMarkAction(){
		//bookmark to a list
		
		BookmarkDataSingleton agent = BookmarkDataSingleton.getInstance(context);
	    // Stores the question under quizTitle and currentCtr. updateDisplay looks up the same pair
	    // with isQuestionBookmarked to decide whether the bookmark buttons show when the question
	    // is revisited.
	    agent.addToQuestionList(quizData.getQuestionData(),
	    		quizData.quizTitle,quizData.currentCtr); //title+questionCtr
	    bookMKBTN.setVisibility(INVISIBLE);
		bookmarkSolutionBTN.setVisibility(INVISIBLE);
	}

	
	//reloads the content
	public void displaySolutionView()
	{
				// The solution HTML is reloaded on every open, so the panel always shows the
				// current question's solution.
				solutionText.loadDataWithBaseURL(null,quizData.getSolution(), "text/html", "UTF-8", null); 
				isSolutionDisplay=true;
				solutionViewContainer.setVisibility(VISIBLE);
				// The container is made visible first, then slid up from below.
				solutionViewContainer.startAnimation(inFromBottomAnimation());
	}

	public void startQuiz(){
		//reset all flags + initialize
		
		if (quizData.mode==2){ //saved quiz
		 // Mode 2 (saved quiz) shows savedTitle instead of quizTitle.
		 text2HDR.setText(quizData.savedTitle); //問題
		}
		else {
		 text2HDR.setText(quizData.quizTitle); //問題
		}
		// Closes any open panel before the first repaint, so a new run starts with the question
		// and options uncovered.
		hideSolutionView();
		updateDisplay();
	}
	//Create another method to make easy for animation
	public void updateDisplay(){
		//update labels positions etc
		//adding data
		
		if (!quizData.isBookmark){  
		   // Bookmark buttons show only for questions not yet stored under this title and counter.
		   if (BookmarkDataSingleton.getInstance(context).isQuestionBookmarked(quizData.quizTitle,quizData.currentCtr)){
			bookMKBTN.setVisibility(INVISIBLE);
            bookmarkSolutionBTN.setVisibility(INVISIBLE);
		   } else {
			bookMKBTN.setVisibility(VISIBLE);
			bookmarkSolutionBTN.setVisibility(VISIBLE);
		   }
		}
		
		// One-based display: currentCtr 0 of 10 reads "Ques: 1 / 10".
		text1HDR.setText("Ques: "+(quizData.currentCtr+1)+" / "+quizData.totalQuestionCount);
		//restricting the next and previous

		if (quizData.currentCtr==0){//first element
			// INVISIBLE keeps the task-bar button's space in the row, while the panel's previous
			// button stays shown but disabled.
			previousBTN.setVisibility(INVISIBLE);
			previousSolutionBTN.setEnabled(false);

		}else {
			previousBTN.setVisibility(VISIBLE);
			previousSolutionBTN.setEnabled(true);

		}

		// The last index is totalQuestionCount-1. With a single question both this and the
		// first-question check apply, and both arrows go.
		if (quizData.currentCtr==(quizData.totalQuestionCount-1)){
			nextBTN.setVisibility(INVISIBLE);
			nextSolutionBTN.setEnabled(false);
		}else {
			nextBTN.setVisibility(VISIBLE);
			nextSolutionBTN.setEnabled(true);
		}

		if (!quizData.isBookmark){  
		 // Outside bookmark quizzes the button shows only after completion or once this question
		 // has an answer. An unanswered question also closes an open panel, and INVISIBLE is set
		 // after hideSolutionView because that call makes the button visible again.
		 if (quizData.isComplete || quizData.isAnswered()){
			solutionBTN.setVisibility(VISIBLE);
		 }else {
				hideSolutionView();
				solutionBTN.setVisibility(INVISIBLE);
		 }
		} else {
		   // Bookmark quizzes always offer the button.
		   solutionBTN.setVisibility(VISIBLE);
		}

		// Same condition deselectORSolution uses to choose its action, so the label matches what a
		// tap does.
		if ((quizData.mode == 0) || (quizData.isComplete) ){ //practice mode or completed
			solutionBTN.setText("Solution");
		} else {
			solutionBTN.setText("Deselect");
		}
		
		
		// Checked after the branches above so an open panel keeps the button hidden whatever they
		// decided.
		if (isSolutionDisplay){
		   solutionBTN.setVisibility(INVISIBLE);
		}
		
		// Must come before any marking below: it resets all option backgrounds, icons and the
		// header colour, which the following steps then repaint.
		refreshLabels(); //call on change of question


		// Counter text such as "3 of 10"; setAnswerStatus may replace it right after with Correct,
		// Incorrect or Omitted.
		answerStatusLB.setText(Integer.toString(quizData.currentCtr+1)+" of "+Integer.toString(quizData.totalQuestionCount));
		//check the status
		setAnswerStatus(); //call on change / select of question

		// Loaded here as well, so an already open panel follows navigation to the new question.
		solutionText.loadDataWithBaseURL(null,quizData.getSolution(), "text/html", "UTF-8", null); 

		progressBar.setProgress(quizData.currentCtr+1); //as ctr starts @ 0

		questionText.loadDataWithBaseURL(null,quizData.getQuestionText(), "text/html", "UTF-8", null); 

		//now set the answeredArray. Ensure that the flags are initialized in constructor

		if (quizData.mode != 0){
			// Duration is set only for completed non-practice quizzes; otherwise text3HDR keeps
			// what it last showed.
			if (quizData.isComplete){
				text3HDR.setText(quizData.getQuestionDurationText());
			}
		}

		if (quizData.isAnswered()){
			// getSelectedAnswer and getAnswer are one-based, hence the -1 when indexing the
			// arrays.
			int tempOption = quizData.getSelectedAnswer();
			// Practice: the pick is painted red with a no icon, then the correct row green with a
			// yes icon. If the pick was right both calls hit the same row and the later green and
			// yes win. E.g. answer 2 and pick 4 give row 4 red and row 2 green.
			if (quizData.mode==0){ //show the answer
				//mark answer only for practice
            	optionsArray[tempOption-1].setBackgroundColor(Constants.QUIZ_INCORRECT);
				optionsImageArray[tempOption-1].setImageResource(resID_No);               
				optionsArray[quizData.getAnswer()-1].setBackgroundColor(Constants.QUIZ_CORRECT);

				optionsImageArray[quizData.getAnswer()-1].setImageResource(resID_Yes);   

			} else{ //for other modes 
				// Completed quiz: the same colour overwrite as practice, but only one icon is set,
				// yes on a right pick or no on a wrong one; other rows keep the blank icon from
				// refreshLabels.
				if (quizData.isComplete){ //mark done answer will be right or wrong

					optionsArray[tempOption-1].setBackgroundColor(Constants.QUIZ_INCORRECT);     
					optionsArray[quizData.getAnswer()-1].setBackgroundColor(Constants.QUIZ_CORRECT);

					if (tempOption==quizData.getAnswer()){
						optionsImageArray[quizData.getAnswer()-1].setImageResource(resID_Yes);
					}else {
						optionsImageArray[tempOption-1].setImageResource(resID_No);  
					}

				}else {
					//present only the selected answer
					optionsArray[tempOption-1].setBackgroundColor(Constants.QUIZ_SELECTED);  
					// Quiz still running: only the chosen row is highlighted and given the filled
					// radio, without revealing whether it is right.
					optionsImageArray[tempOption-1].setImageResource(resID_Radio_Selected);

				}
			}   

		}else{
			//shows only the answer for for comple
			if (quizData.isComplete){    
				// An unanswered question in a completed quiz still has its correct row shown
				// green.
				optionsArray[quizData.getAnswer()-1].setBackgroundColor(Constants.QUIZ_CORRECT);
			}
		}

		// All four option texts are refreshed last; getOptionText is one-based, so b 0..3 asks for
		// options 1..4.
		for (int b = 0; b < optionsArray.length; b++){
			optionsArray[b].setText(quizData.getOptionText(b+1));
		}

	}

	/**
	 * Resets every option row to the unselected colour and the header to black, then chooses the
	 * icon set for the current state.
	 */
	public void refreshLabels(){
		int colorTemp=Constants.QUIZ_UNSELECTED;

		option1TXT.setBackgroundColor(colorTemp);
		option2TXT.setBackgroundColor(colorTemp);
		option3TXT.setBackgroundColor(colorTemp);
		option4TXT.setBackgroundColor(colorTemp);
		hdrContainer.setBackgroundColor(Color.BLACK);
        
		// Blank icons when choices are locked (after completion, or once a practice question is
		// answered), the same state in which onTouch ignores taps; radios otherwise.
		if ((quizData.isComplete) || ((quizData.mode == 0) && (quizData.isAnswered()))){
			optionImg1.setImageResource(resID_Blank);
			optionImg2.setImageResource(resID_Blank);
			optionImg3.setImageResource(resID_Blank);
			optionImg4.setImageResource(resID_Blank);
			
		} else{
			optionImg1.setImageResource(resID_Radio);
			optionImg2.setImageResource(resID_Radio);
			optionImg3.setImageResource(resID_Radio);
			optionImg4.setImageResource(resID_Radio);
		}
		
		// In practice mode the label is cleared here, and updateDisplay then writes the counter
		// into it.
		if (quizData.mode==0){
			answerStatusLB.setText(null);
		}
	}

	public void setAnswerStatus(){

		// Results show only after completion or in practice mode; during a running quiz the label
		// and header are left unchanged.
		if (quizData.isComplete || quizData.mode==0){ //during complete show the answer label
			if (quizData.isAnswered()){ 
				if (quizData.isCorrect()) {
					answerStatusLB.setText("Correct");
					hdrContainer.setBackgroundColor(Constants.QUIZ_CORRECT); //correct
				} 
				else{
					answerStatusLB.setText("Incorrect");
					hdrContainer.setBackgroundColor(Constants.QUIZ_INCORRECT);
				}
			}
			else //remove the correct and incorrect labels
			{
				hdrContainer.setBackgroundColor(Color.BLACK);
				//for non selection
				if (quizData.mode!=0){
					answerStatusLB.setText("Omitted");
				}
				
			}
		}
	}
	
	private void deselectORSolution(){
		//change the content of this button from solution to deselect + set hashmap to zero and prev state to -2  	         
		//only for quiz mode
		//showing Solution
		if (quizData.mode==0 || quizData.isComplete){
            displaySolutionView();
        }else //deselect as solution is not loaded
        {
           // This branch needs a current selection, because getSelectedAnswer()-1 indexes the
           // option arrays; in this mode the button becomes visible after a choice is made.
           optionsArray[quizData.getSelectedAnswer()-1].setBackgroundColor(Constants.QUIZ_UNSELECTED);
           optionsImageArray[quizData.getSelectedAnswer()-1].setImageResource(resID_Radio);
           quizData.deSelectAnswer();
           
        }
        // Hidden after either action: an open panel keeps it hidden until hideSolutionView, and
        // after a deselect there is no choice left to clear.
        solutionBTN.setVisibility(INVISIBLE);
	}
	
	/**
	 * Does nothing unless the panel is open, so startQuiz and updateDisplay can call it on any
	 * repaint. Closing it restores the solution button.
	 */
	public void hideSolutionView(){
		if (isSolutionDisplay){
			solutionViewContainer.setVisibility(GONE);
			// The container is set GONE first, then the slide-out is started on it.
			solutionViewContainer.startAnimation(outToBottomAnimation());
			isSolutionDisplay=false;
			solutionBTN.setVisibility(VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		// Every view registered with this listener sets an Integer tag, which is unboxed here; a
		// tag with no matching case does nothing.
		int actionTag = (Integer)v.getTag();

		switch(actionTag){
		case TAG_NEXT:
			nextAction();
			break;

		case TAG_PREVIOUS:
			previousAction();
			break;

		case TAG_BOOKMARK:
			bookMarkAction();
			break;

		case TAG_SOLUTION:
			deselectORSolution();
			break;
			
		case TAG_HIDE:
			hideSolutionView();
			break;	
		}

	}

    private void buildCentral(){
        
        //Add text view
        questionText = new WebView(context);

        RelativeLayout.LayoutParams containerLayout4= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The question sits directly below the header, whose id buildHeaderBar must already have
        // set.
        containerLayout4.addRule(RelativeLayout.BELOW, hdrContainer.getId());

        questionText.setLayoutParams(containerLayout4);
        
        questionText.setVerticalScrollBarEnabled(false); 

        this.addView(questionText);
        // Options before the toolbar, because the toolbar's layout rule refers to the options id.
        buildOptionsArea();
        buildQuestionToolBar();
    }

    private void buildQuestionToolBar(){
        RelativeLayout containerToolLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerLayout3= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The toolbar sits right above the options block and holds only solutionBTN, aligned
        // right.
        containerLayout3.addRule(RelativeLayout.ABOVE,optionMasterLayout.getId());
        containerToolLayout.setLayoutParams(containerLayout3);
        
        solutionBTN  = new Button(context);
        solutionBTN.setTextColor(Color.WHITE);
        solutionBTN.setTextSize(12);
        Typeface customBold = Typeface.create("SANS_SERIF", Typeface.BOLD);
        solutionBTN.setTypeface(customBold);
        solutionBTN.setShadowLayer(0.2f, 0, -1, Constants.NAV_BTN_SHADOW);

        int resID=getResources().getIdentifier("quiz_area_btn", "drawable", "com.pelleren");

        solutionBTN.setBackgroundResource(resID);

        // 4 scaled and rounded, e.g. 6 px at scale 1.5.
        int smallPadding   = (int) (4 * Constants.scale + 0.5f);//4
        solutionBTN.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
        solutionBTN.setOnClickListener(this);

        RelativeLayout.LayoutParams bottomNavParams4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomNavParams4.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomNavParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        solutionBTN.setLayoutParams(bottomNavParams4);

        containerToolLayout.addView(solutionBTN);
        solutionBTN.setTag(Integer.valueOf(TAG_SOLUTION));

        this.addView(containerToolLayout);
        
    }
    
    /**
     * Builds four identical rows, each an icon followed by the option text, stacked in
     * optionMasterLayout just above the task bar. Only the rows carry the touch listener and a row
     * tag, so onTouch always sees the row, not its children.
     */
    private void buildOptionsArea(){
    	   
    	   int mediumPadding1   = (int) (2 * Constants.scale + 0.5f);
    	   int smallPadding   = (int) (4 * Constants.scale + 0.5f);
    	   int mediumPadding2   = (int) (10 * Constants.scale + 0.5f);

    	   int rightCommPadding = (int) (12 * Constants.scale + 0.5f);
    	   
           optionMasterLayout = new LinearLayout(context);
           optionMasterLayout.setOrientation(LinearLayout.VERTICAL);

           RelativeLayout.LayoutParams containerLayout3= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
           // Needs taskLayout to exist, which the constructor's order of calls provides.
           containerLayout3.addRule(RelativeLayout.ABOVE,taskLayout.getId());
           optionMasterLayout.setLayoutParams(containerLayout3);

           optionMasterLayout.setId(ID_OPTIONS_LAYOUT);
           
           //row1
           LinearLayout option1Layout = new LinearLayout(context);
           option1Layout.setOrientation(LinearLayout.HORIZONTAL);
           
           option1Layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
           
           option1Layout.setOnTouchListener(this);
           option1Layout.setFocusableInTouchMode(true);
		   option1Layout.setTag(Integer.valueOf(TAG_OPTION1_CONTAINER));
		   
		   // Only the first row gets the 4-unit top padding and only the fourth the 10-unit bottom
		   // padding; inner edges use 2 units, keeping the rows close together.
		   option1Layout.setPadding(smallPadding, smallPadding, rightCommPadding, mediumPadding1);
		   
           LinearLayout option2Layout = new LinearLayout(context);
           option2Layout.setOrientation(LinearLayout.HORIZONTAL);
           option2Layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

           option2Layout.setOnTouchListener(this);
           option2Layout.setFocusableInTouchMode(true);
		   option2Layout.setTag(Integer.valueOf(TAG_OPTION2_CONTAINER));
   	       option2Layout.setPadding(smallPadding, mediumPadding1, rightCommPadding, mediumPadding1);

           LinearLayout option3Layout = new LinearLayout(context);
           
           option3Layout.setOrientation(LinearLayout.HORIZONTAL);
           option3Layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

           option3Layout.setOnTouchListener(this);
           option3Layout.setFocusableInTouchMode(true);
   		   option3Layout.setTag(Integer.valueOf(TAG_OPTION3_CONTAINER)); 
   	       option3Layout.setPadding(smallPadding, mediumPadding1, rightCommPadding, mediumPadding1);
           
           LinearLayout option4Layout = new LinearLayout(context);
           option4Layout.setOrientation(LinearLayout.HORIZONTAL);
           
           option4Layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

           option4Layout.setOnTouchListener(this);
           option4Layout.setFocusableInTouchMode(true);
		   option4Layout.setTag(Integer.valueOf(TAG_OPTION4_CONTAINER));
	       option4Layout.setPadding(smallPadding, mediumPadding1, rightCommPadding, mediumPadding2);

           optionImg1 = new ImageView(context);
           optionImg1.setPadding(0, 0, smallPadding, 0);
           optionImg2 = new ImageView(context);
           optionImg2.setPadding(0, 0, smallPadding, 0);
           optionImg3 = new ImageView(context);
           optionImg3.setPadding(0, 0, smallPadding, 0);
           optionImg4 = new ImageView(context);
           optionImg4.setPadding(0, 0, smallPadding, 0);
           // The array order ties index i to option i+1, which updateDisplay and onTouch both rely
           // on.
           optionsImageArray =  new ImageView[]{optionImg1,optionImg2,optionImg3,optionImg4};
           
           option1TXT = new TextView(context);
           option1TXT.setTextColor(Color.BLACK);
           option1TXT.setBackgroundColor(Constants.QUIZ_UNSELECTED);
           option1TXT.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
           option1TXT.setPadding(smallPadding, 0, 0, 0);
           
           option2TXT = new TextView(context);
           option2TXT.setTextColor(Color.BLACK);
           option2TXT.setBackgroundColor(Constants.QUIZ_UNSELECTED);
           option2TXT.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
           option2TXT.setPadding(smallPadding, 0, 0, 0);

           option3TXT = new TextView(context);
           option3TXT.setTextColor(Color.BLACK);
           option3TXT.setBackgroundColor(Constants.QUIZ_UNSELECTED);
           option3TXT.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
           option3TXT.setPadding(smallPadding, 0, 0, 0);

           option4TXT = new TextView(context);
           option4TXT.setTextColor(Color.BLACK);
           option4TXT.setBackgroundColor(Constants.QUIZ_UNSELECTED);
           option4TXT.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
           option4TXT.setPadding(smallPadding, 0, 0, 0);
           
           optionsArray = new TextView[]{option1TXT,option2TXT,option3TXT,option4TXT};
           
           // The icon is added before the text so it sits at the left of each horizontal row.
           option1Layout.addView(optionImg1);
           option2Layout.addView(optionImg2);
           option3Layout.addView(optionImg3);
           option4Layout.addView(optionImg4);
           
           option1Layout.addView(option1TXT);
           option2Layout.addView(option2TXT);
           option3Layout.addView(option3TXT);
           option4Layout.addView(option4TXT);
            
           optionMasterLayout.addView(option1Layout);
           optionMasterLayout.addView(option2Layout);
           optionMasterLayout.addView(option3Layout);
           optionMasterLayout.addView(option4Layout);
           
           this.addView(optionMasterLayout);
        
    }

    private void buildTaskBar(){

    	   int mediumPadding1   = (int) (2 * Constants.scale + 0.5f);
    	   
    	   int smallPadding   = (int) (4 * Constants.scale + 0.5f);
    	   int mediumPadding2   = (int) (6 * Constants.scale + 0.5f);

        taskLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams containerLayout2= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom and given ID_TASK_BAR_LAYOUT so the options block can stack above
        // it.
        containerLayout2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        taskLayout.setLayoutParams(containerLayout2);
        taskLayout.setBackgroundColor(Constants.NAVIGATION_COLOR);
        taskLayout.setId(ID_TASK_BAR_LAYOUT);

        int resID3=context.getResources().getIdentifier("previous_task_img", "drawable", "com.pelleren");
        previousBTN = new ImageButton(context);
        previousBTN.setBackgroundResource(resID3);
        previousBTN.setTag(Integer.valueOf(TAG_PREVIOUS));
        previousBTN.setOnClickListener(this);

        // bottomNavParams is shared by previous, bookmark and next, so the three buttons get equal
        // margins.
        LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomNavParams.setMargins(smallPadding, mediumPadding2, smallPadding, mediumPadding2);
        previousBTN.setLayoutParams(bottomNavParams);
        taskLayout.addView(previousBTN);

        //Add Progressbar as per qcounter

        LinearLayout progressContainer = new LinearLayout(context);
        // Weight 1 lets the status label and progress bar take the width between the previous
        // button and the bookmark/next buttons.
        LinearLayout.LayoutParams bottomNavParams5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
        progressContainer.setOrientation(LinearLayout.VERTICAL);
        progressContainer.setLayoutParams(bottomNavParams5);
        progressContainer.setGravity(Gravity.TOP);
        //Add labels
        LinearLayout.LayoutParams bottomNavParams8 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        answerStatusLB = new TextView(context);
        answerStatusLB.setLayoutParams(bottomNavParams8);
        answerStatusLB.setTextColor(Color.WHITE);
        answerStatusLB.setTextSize(12);
        Typeface customBold = Typeface.create("SANS_SERIF", Typeface.BOLD);
        answerStatusLB.setTypeface(customBold);

        answerStatusLB.setGravity(Gravity.CENTER_HORIZONTAL);
        progressContainer.addView(answerStatusLB);

        // The bar height is a fixed 14 px, unlike the margins, which are scaled by
        // Constants.scale.
        LinearLayout.LayoutParams bottomNavParams7 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 14);
        bottomNavParams7.setMargins(mediumPadding2, mediumPadding1, mediumPadding2, mediumPadding1);
        progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
        // Max is set once from totalQuestionCount; updateDisplay sets progress to currentCtr+1.
        progressBar.setMax(quizData.totalQuestionCount);
        progressBar.setLayoutParams(bottomNavParams7);
        progressContainer.addView(progressBar);

        taskLayout.addView(progressContainer);

        bookMKBTN = new ImageButton(context);
        bookMKBTN.setOnClickListener(this);
        bookMKBTN.setLayoutParams(bottomNavParams);
        // Bookmark is added before next, so next ends up rightmost in the bar.
        taskLayout.addView(bookMKBTN);
        bookMKBTN.setTag(Integer.valueOf(TAG_BOOKMARK));
        int resID=context.getResources().getIdentifier("barbutton_bookmark", "drawable", "com.pelleren");
        bookMKBTN.setBackgroundResource(resID);

        //Add next button
        int resID2=context.getResources().getIdentifier("next_task_img", "drawable", "com.pelleren");
        nextBTN = new ImageButton(context);
        nextBTN.setBackgroundResource(resID2);
        nextBTN.setTag(Integer.valueOf(TAG_NEXT));
        nextBTN.setOnClickListener(this);
        nextBTN.setLayoutParams(bottomNavParams);
        taskLayout.addView(nextBTN);
        
        //Adding task bar to parent
        this.addView(taskLayout);
    }

    private void buildHeaderBar(){
    	// Black by default; setAnswerStatus and onTouch recolour it to the correct or incorrect
    	// colour when a result is shown, and refreshLabels sets it back to black.
    	hdrContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerLayout1= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        containerLayout1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        hdrContainer.setLayoutParams(containerLayout1);
        hdrContainer.setBackgroundColor(Color.BLACK);
        
        // buildCentral uses this id to place the question view below the header.
        hdrContainer.setId(ID_HEADER_LAYOUT);

        text1HDR = new TextView(context);
        text1HDR.setTextColor(Color.WHITE);
        //Add typeface
        text1HDR.setTextSize(14);
        Typeface tempBold = Typeface.create("SANS_SERIF", Typeface.BOLD);
        text1HDR.setTypeface(tempBold);
        RelativeLayout.LayoutParams bottomNavParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomNavParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomNavParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        text1HDR.setLayoutParams(bottomNavParams1);
        hdrContainer.addView(text1HDR);

        text2HDR = new TextView(context);
        text2HDR.setTextColor(Color.WHITE);
        //Add typeface
        text2HDR.setTextSize(14);
        tempBold = Typeface.create("SANS_SERIF", Typeface.BOLD);
        text2HDR.setTypeface(tempBold);
        RelativeLayout.LayoutParams bottomNavParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomNavParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        text2HDR.setLayoutParams(bottomNavParams2);
        hdrContainer.addView(text2HDR);

        text3HDR = new TextView(context);
        text3HDR.setTextColor(Color.WHITE);
        //Add typeface
        text3HDR.setTextSize(14);
        tempBold = Typeface.create("SANS_SERIF", Typeface.BOLD);
        text3HDR.setTypeface(tempBold);
        RelativeLayout.LayoutParams bottomNavParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomNavParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomNavParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        text3HDR.setLayoutParams(bottomNavParams3);
        hdrContainer.addView(text3HDR);
        //Adding HDR Container to parent
        this.addView(hdrContainer);
    }
    
    private void initializeImages(){
    	// Looks drawables up by name in the com.pelleren package; runs in the constructor, before
    	// refreshLabels, updateDisplay or onTouch use these ids.
    	resID_Radio=context.getResources().getIdentifier("radio_button", "drawable", "com.pelleren");
    	resID_Radio_Selected=context.getResources().getIdentifier("radio_button_selected", "drawable", "com.pelleren");
        resID_Yes=context.getResources().getIdentifier("yes", "drawable", "com.pelleren");
        resID_No=context.getResources().getIdentifier("no", "drawable", "com.pelleren");
        resID_Blank=context.getResources().getIdentifier("blank20", "drawable", "com.pelleren");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) { //ID handling for result and marks
    	// Stays -1 for an unknown tag, which skips all handling below.
    	int selectedOption=-1;
    	// Zero-based index of the correct option, e.g. getAnswer() 3 gives 2.
    	int answerP = quizData.getAnswer()-1;
    	// Choices are locked after completion or once a practice question has an answer; the touch
    	// is still consumed by the return at the end.
    	if (quizData.isComplete || ((quizData.mode == 0) && (quizData.isAnswered()))){
    		//do nothing
    	} else{
            // The MotionEvent's action is not inspected, so every event a row receives runs this
            // selection logic.
            int actionTag = (Integer)v.getTag();
            switch(actionTag){
            case TAG_OPTION1_CONTAINER:
            	   selectedOption=0;	
            	break;
            case TAG_OPTION2_CONTAINER:
         	     selectedOption=1;	
         	    break;
            case TAG_OPTION3_CONTAINER:
         	     selectedOption=2;	
         	    break;
            case TAG_OPTION4_CONTAINER:
         	     selectedOption=3;	
         	    break;	
            }
            //handle answer done here
	        if (selectedOption>-1){ //valid answer cnt
             //mark answer for correct and incorrect
                if (quizData.mode==0){ //practice mode
                	// Practice shows the result at once and makes the solution button available.
                	solutionBTN.setVisibility(VISIBLE);
                    for (int j=0;j<optionsArray.length;j++){
                    	// All icons are blanked because the question is now locked.
                    	optionsImageArray[j].setImageResource(resID_Blank); //clear the radio buttons
                    }
                	// A right pick is marked green with yes on its own row, and the header turns
                	// green.
                	if (answerP==selectedOption)//correct
                	{
                		optionsArray[selectedOption].setBackgroundColor(Constants.QUIZ_CORRECT);
                		optionsImageArray[selectedOption].setImageResource(resID_Yes);                	
                		hdrContainer.setBackgroundColor(Constants.QUIZ_CORRECT); //answer status header background
                		answerStatusLB.setText("Correct");
                	}
                	else { //incorrect
                		// Wrong pick, e.g. answer 3 (answerP 2) and a touch on row 1
                		// (selectedOption 0): row 3 turns green with yes, row 1 red with no, and
                		// the header red.
                		optionsArray[answerP].setBackgroundColor(Constants.QUIZ_CORRECT);//answer in green
                		optionsImageArray[answerP].setImageResource(resID_Yes);
                		
                		optionsArray[selectedOption].setBackgroundColor(Constants.QUIZ_INCORRECT); //wrong pick red
                		optionsImageArray[selectedOption].setImageResource(resID_No);
                		
                		hdrContainer.setBackgroundColor(Constants.QUIZ_INCORRECT);
                		answerStatusLB.setText("Incorrect");
                	}
                	
                	// Stored one-based, so row index 0 saves answer 1.
                	quizData.setAnswer(selectedOption+1); //additional
                	return true;
                }else //for new/save quiz
                {
                   //clear all and fill the selected answer way
                	quizData.printHashMap();
                	// One choice at a time: the previously selected row, if any, returns to the
                	// unselected colour and empty radio before the new one is highlighted.
                	if (quizData.isAnswered()){ //clear ans
                		optionsArray[quizData.getSelectedAnswer()-1].setBackgroundColor(Constants.QUIZ_UNSELECTED); //clear selected
                        optionsImageArray[quizData.getSelectedAnswer()-1].setImageResource(resID_Radio);
                	}
                	
                	optionsArray[selectedOption].setBackgroundColor(Constants.QUIZ_SELECTED);
                	optionsImageArray[selectedOption].setImageResource(resID_Radio_Selected);
                	
                	// Overwrites the stored answer; deselectORSolution can later clear it through
                	// deSelectAnswer.
                	quizData.setAnswer(selectedOption+1);
                	solutionBTN.setVisibility(VISIBLE);
                }
	        } //valid answer cnt
    	}
    	
        // Every path consumes the event, including ignored touches.
        return true;
    }
  
}
