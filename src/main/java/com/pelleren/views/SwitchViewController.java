/*
 * Runs one quiz screen: a nav bar with an Exit button and up to two right-hand buttons sits above
 * a body layout that shows an instruction view, a question view or a summary view. Every button
 * click goes through one onClick that switches on the Integer tag the button carries, so
 * relabelling and retagging a button decides what its next click does. quizData.mode picks the
 * starting state and is read again at exit to choose between saving, prompting and leaving. A
 * CountDownTimer updates the elapsed-time fields in quizData while a timed quiz runs. When the
 * estimate runs out, the timer restarts itself as an overtime counter.
 */
package com.pelleren.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelleren.util.EduUtil;
import com.pelleren.views.dao.QuizData;

public class SwitchViewController extends Activity implements View.OnClickListener,DialogInterface.OnClickListener
{
    // Which body view is currently shown
    boolean isCurrentQuestionView=false;
    /**
     * At most one of these two flags is true once a switch method has run; each switch method
     * checks its own flag first, so asking for the view already shown does nothing.
     */
    boolean isCurrentSummaryView=false;

    // TAG Constants
    public static final int TAG_EXIT=220;
    /**
     * Button tags: onClick casts the clicked view's tag to Integer and switches on these values,
     * so every button given this listener must have one of them set.
     */
    public static final int TAG_SUMMARY=221;
    public static final int TAG_START=222;
    public static final int TAG_RESUME=223;
    public static final int TAG_FINISH=224;
    public static final int TAG_REVIEW=225;
    public static final int TAG_RESTART=226;
    public static final int TAG_QUESTION=227;
    public static final int TAG_SUMMARY_RESUME=228;

    /**
     * Set on the question and summary views themselves, in a separate range from the button tags
     * above.
     */
    public static final int TAG_VIEW_QUESTION=251;
    public static final int TAG_VIEW_SUMMARY=252;

    // Main Views
    QuizNavBarView navBar=null;
    RelativeLayout bodyLayout=null;
    float centerX=0.0f;
    float centerY=0.0f;

    QuestionView questionView=null;
    SummaryView summaryView=null;
    QuizInstructionView instructionView=null;
    LinearLayout primaryLayout=null;

    // Data views
    QuizData quizData=null;

    // Navigation Buttons
    Button rtNavBTN1=null;
    Button rtNavBTN2=null;
    Button navExitBTN=null;

    /**
     * Name field of the save dialog; it is created again each time that dialog opens and is read
     * by its SAVE button.
     */
    EditText savedQuizNameTXT=null;

    // Timer
    CountDownTimer timer=null;
    /**
     * start is the wall-clock time in ms when the current countdown began; tempInterval is that
     * run's elapsed time plus quizData.duration, i.e. the total elapsed time, which stopTimer
     * writes back into quizData.duration.
     */
    private long start=0;
    private long tempInterval=0;

    // Dialog Codes
    private int DIALOG_SAVE_OR_NOT=22;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, which is why setContentView is the last step
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Get bundle data
        Bundle extras=getIntent().getExtras();
        // Create QuizData class object
        quizData=new QuizData(this,extras);

        // Get Screen Height/Width
        DisplayMetrics dm=new DisplayMetrics();
        // Stored in quizData so views built later can size themselves from the screen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        quizData.SCREEN_HEIGHT=dm.heightPixels;
        quizData.SCREEN_WIDTH=dm.widthPixels;

        // Add Primary Layout
        primaryLayout=new LinearLayout(SwitchViewController.this);
        primaryLayout.setOrientation(LinearLayout.VERTICAL);
        primaryLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

        // Add Navigation Bar
        navBar=new QuizNavBarView(SwitchViewController.this);
        navBar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        Button navExitBtn=navBar.addLeftBTN("Exit");
        navExitBtn.setOnClickListener(this);
        navExitBtn.setTag(Integer.valueOf(TAG_EXIT));
        primaryLayout.addView(navBar);

        // Add Body Layout
        bodyLayout=new RelativeLayout(this);
        bodyLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        primaryLayout.addView(bodyLayout);

        // Read before layout has happened, so both are 0 here; applyRotation and SwapViews measure
        // the body again when they animate.
        centerX=bodyLayout.getWidth()/2f;
        centerY=bodyLayout.getHeight()/2f;

        // Set Nav Bar Title
        navBar.setTitle(quizData.navTitle);
        // Mode 1 waits on the instructions with Start. Mode 2 either reopens a completed quiz on
        // its summary or offers Resume, which uses the same TAG_START path as Start. Any other
        // mode goes straight to the questions with no timer.
        switch(quizData.mode)
        {
            case 1:
                rtNavBTN1=navBar.addRightBTN1("Start");
                rtNavBTN1.setOnClickListener(this);
                rtNavBTN1.setTag(Integer.valueOf(TAG_START));

                displayInstructionView();
                break;

            case 2:
                if(quizData.isComplete)
                {
                    rtNavBTN1=navBar.addRightBTN1("Restart");
                    rtNavBTN1.setOnClickListener(this);
                    rtNavBTN2=navBar.addRightBTN2("Review");
                    rtNavBTN2.setOnClickListener(this);
                    rtNavBTN1.setTag(Integer.valueOf(TAG_RESTART));
                    rtNavBTN2.setTag(Integer.valueOf(TAG_REVIEW));
                    quizData.prepareForQuizStart();
                    switchDisplayToSummary(false);
                }else{
                    rtNavBTN1=navBar.addRightBTN1("Resume");
                    rtNavBTN1.setOnClickListener(this);
                    rtNavBTN1.setTag(Integer.valueOf(TAG_START));

                    displayInstructionView();
                }
                break;

            default:
                quizData.prepareForQuizStart();
                rtNavBTN1=navBar.addRightBTN1("Summary");
                rtNavBTN1.setOnClickListener(this);
                rtNavBTN1.setTag(Integer.valueOf(TAG_SUMMARY));
                switchDisplayToQuestion(false);
                break;
        }
        // Installed only after the nav bar, body and first body view are all built.
        setContentView(primaryLayout);
    }

    /**
     * Creates the summary view on first use, hidden, inside the body. Without animation it is just
     * made visible. With animation, the flip's midpoint in SwapViews makes it visible. The flags
     * change at once, before any animation finishes.
     */
    private void switchDisplayToSummary(boolean isAnimated)
    {
        if(!isCurrentSummaryView)
        {
            if(summaryView==null)
            {
                summaryView=new SummaryView(SwitchViewController.this,quizData,this);
                summaryView.setTag(Integer.valueOf(TAG_VIEW_SUMMARY));
                summaryView.setVisibility(View.GONE);
                bodyLayout.addView(summaryView);
            }

            if(isAnimated)
            {
                applyRotation(true, 0, 90);
            }else{
                summaryView.setVisibility(View.VISIBLE);
            }

            isCurrentSummaryView=true;
            isCurrentQuestionView=false;
        }
    }

    /**
     * updateDisplay runs on every switch, not only on creation, so the view reflects the current
     * question index before it appears; the flip turns the other way (0 to -90) from the summary
     * flip.
     */
    private void switchDisplayToQuestion(boolean isAnimated)
    {
        if(!isCurrentQuestionView)
        {
            if(questionView==null)
            {
                questionView=new QuestionView(SwitchViewController.this, quizData);
                questionView.setTag(Integer.valueOf(TAG_VIEW_QUESTION));
                questionView.setVisibility(View.GONE);
                bodyLayout.addView(questionView);
            }

            questionView.updateDisplay();

            if(isAnimated)
            {
                applyRotation(false, 0, -90);
            }else{
                questionView.setVisibility(View.VISIBLE);
            }
            isCurrentSummaryView=false;
            isCurrentQuestionView=true;
        }
    }

    /**
     * Setup a new 3D rotation on the container view.
     *
     * @param doesFlipRight true to flip to the summary view, false to flip to the question view
     * @param start the start angle at which the rotation must begin
     * @param end the end angle of the rotation
     */
    private void applyRotation(boolean doesFlipRight, float start, float end) {
        // Find the center of the container
        final float centerX = bodyLayout.getWidth() / 2.0f;
        final float centerY = bodyLayout.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        // First half: 500 ms accelerating to edge-on. fillAfter keeps the body turned 90 degrees,
        // so it stays invisible until SwapViews starts the second half.
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(doesFlipRight));

        bodyLayout.startAnimation(rotation);
    }

    /**
     * This class listens for the end of the first half of the animation.
     * It then posts a new action that effectively swaps the views when the container
     * is rotated 90 degrees and thus invisible.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final boolean doesFlipRight;

        private DisplayNextView(boolean doesFlipRight) {
            this.doesFlipRight = doesFlipRight;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posting defers the swap to a later pass of the UI thread's queue, after this
            // animation callback has returned.
            bodyLayout.post(new SwapViews(doesFlipRight));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * This class is responsible for swapping the views and start the second
     * half of the animation.
     */
    private final class SwapViews implements Runnable {
        private final boolean doesFlipRight;

        public SwapViews(boolean doesFlipRight) {
            this.doesFlipRight = doesFlipRight;
        }

        /**
         * Uses both summaryView and questionView, so an animated switch needs the other view to
         * have been created earlier. Flipping right shows the summary and comes back from -90 to
         * 0; flipping left shows the question and comes back from 90 to 0.
         */
        public void run() {
            final float centerX = bodyLayout.getWidth() / 2.0f;
            final float centerY = bodyLayout.getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            if (doesFlipRight) {
                summaryView.setVisibility(View.VISIBLE);
                questionView.setVisibility(View.GONE);
                rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
            } else {
                questionView.setVisibility(View.VISIBLE);
                summaryView.setVisibility(View.GONE);
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
            }

            // Second half is shorter (300 ms) and decelerates, so the card slows as it faces the
            // user again.
            rotation.setDuration(300);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            bodyLayout.startAnimation(rotation);
        }
    }

    private void displayInstructionView()
    {
        // A new view every call; TAG_START hides it, removes it and drops the reference.
        instructionView=new QuizInstructionView(SwitchViewController.this,quizData);
        bodyLayout.addView(instructionView);
    }

    private void runTimer()
    {
        // Mode 0 runs untimed. Each tick writes the remaining time back into runningDuration, so a
        // later runTimer call resumes from where the countdown stopped.
        if(quizData.mode!=0)
        {
            start=System.currentTimeMillis();

            timer=new CountDownTimer(quizData.runningDuration,1000)
            {
                public void onTick(long millisUntilFinished){
                    if(quizData.isNegativeTimer)
                    {
                        // Overtime display. If inNegativeDuration starts at 0 and estDuration is
                        // 600000, the first restart makes it 600000. At millisUntilFinished 590000
                        // this shows "- " plus 10 s, and after the second restart the same tick
                        // shows 610 s.
                        questionView.text3HDR.setText("- "+EduUtil.formatTime(quizData.inNegativeDuration-millisUntilFinished));
                        if(summaryView!=null)
                            summaryView.durationData.setText("- "+EduUtil.formatTime(quizData.inNegativeDuration-millisUntilFinished));
                    }else{
                        questionView.text3HDR.setText(EduUtil.formatTime(millisUntilFinished));
                        if(summaryView!=null)
                            summaryView.durationData.setText(EduUtil.formatTime(millisUntilFinished));
                    }
                    long now=System.currentTimeMillis();
                    // start is reset on every runTimer call, so adding quizData.duration, the
                    // total from earlier runs, gives the overall elapsed time.
                    tempInterval=(now-start)+quizData.duration;
                    quizData.actualDuration=tempInterval;
                    quizData.runningDuration=millisUntilFinished;
                }

                public void onFinish()
                {
                    // Folds the elapsed time into duration before the recursive runTimer resets
                    // start, then counts down another full estDuration with the overtime display
                    // switched on.
                    quizData.inNegativeDuration+=quizData.estDuration;
                    quizData.isNegativeTimer=true;
                    long now=System.currentTimeMillis();
                    tempInterval=(now-start)+quizData.duration;
                    quizData.actualDuration=tempInterval;
                    quizData.duration=tempInterval;
                    quizData.runningDuration=quizData.estDuration;
                    // Restart
                    timer.cancel();
                    runTimer();
                }
            }.start();
        }
    }

    private void stopTimer()
    {
        // Copies the total into duration so that the next runTimer keeps adding to it. Nulling the
        // timer makes a second call do nothing.
        if(timer!=null && quizData.mode!=0)
        {
            quizData.duration=tempInterval;
            timer.cancel();
            timer=null;
        }
    }

    /**
     * Jumps to the chosen question and sets the buttons as if leaving the summary. Mode 0 has only
     * one right button. Other modes put Summary on the second button and Restart or Finish on the
     * first, depending on completion. Then it flips to the question view.
     */
    public void questionSelectionFromPicker(int questionCtr)
    {
        quizData.gotoQuestion(questionCtr);
        if(quizData.mode==0)
        {
            rtNavBTN1.setText("Summary");
            rtNavBTN1.setTag(Integer.valueOf(TAG_SUMMARY));
        }else{
            rtNavBTN2.setText("Summary");
            rtNavBTN2.setTag(Integer.valueOf(TAG_SUMMARY));
            if(quizData.isComplete)
            {
                rtNavBTN1.setText("Restart");
                rtNavBTN1.setTag(Integer.valueOf(TAG_RESTART));
            }else{
                rtNavBTN1.setText("Finish");
                rtNavBTN1.setTag(Integer.valueOf(TAG_FINISH));
            }
        }
        switchDisplayToQuestion(true);
    }

    public void onClick(View v)
    {
        // Only buttons whose tag is one of the TAG_ constants should reach this switch; a tag
        // outside them falls through every case and does nothing.
        int actionTag=(Integer)v.getTag();
        AlertDialog.Builder alt_bld;
        AlertDialog alert;
        switch(actionTag)
        {
            case TAG_EXIT:
                performExit();
                break;

            case TAG_SUMMARY:
                // Timed modes offer Restart and Review once complete, otherwise Finish and Resume.
                // Other modes have one right button, which turns into Question.
                switch(quizData.mode)
                {
                    case 1:
                    case 2:
                        if(quizData.isComplete)
                        {
                            rtNavBTN1.setText("Restart");
                            rtNavBTN2.setText("Review");
                            rtNavBTN1.setTag(Integer.valueOf(TAG_RESTART));
                            rtNavBTN2.setTag(Integer.valueOf(TAG_REVIEW));
                        }else{
                            rtNavBTN1.setText("Finish");
                            rtNavBTN1.setTag(Integer.valueOf(TAG_FINISH));
                            rtNavBTN2.setText("Resume");
                            rtNavBTN2.setTag(Integer.valueOf(TAG_SUMMARY_RESUME));
                        }
                        break;

                    default:
                        rtNavBTN1.setText("Question");
                        rtNavBTN1.setTag(Integer.valueOf(TAG_QUESTION));
                        break;
                }
                // On first use summaryView is still null here and is built by the switch below.
                // TAG_FINISH refreshes the labels itself when it completes the quiz.
                if(summaryView!=null && !quizData.isComplete)
                    summaryView.displayDataLabels();

                switchDisplayToSummary(true);
                break;

            case TAG_START:
                // The second button is added only here, so modes 1 and 2 have it from Start or
                // Resume onward. The question view is created before runTimer because each tick
                // writes to questionView.text3HDR.
                quizData.prepareForQuizStart();
                instructionView.setVisibility(View.GONE);
                bodyLayout.removeView(instructionView);
                instructionView=null;

                rtNavBTN2=navBar.addRightBTN2("Summary");
                rtNavBTN2.setOnClickListener(this);
                rtNavBTN2.setTag(Integer.valueOf(TAG_SUMMARY));

                rtNavBTN1.setTag(Integer.valueOf(TAG_FINISH));
                rtNavBTN1.setText("Finish");
                switchDisplayToQuestion(false);
                runTimer();
                break;

            case TAG_FINISH:
                // Per-question time is recorded before the timer stops. isComplete is set before
                // the switch, and displayDataLabels can follow it because switchDisplayToSummary
                // has created summaryView by then.
                quizData.updateQuestionDuration();
                stopTimer();
                rtNavBTN1.setText("Restart");
                rtNavBTN2.setText("Review");
                rtNavBTN1.setTag(Integer.valueOf(TAG_RESTART));
                rtNavBTN2.setTag(Integer.valueOf(TAG_REVIEW));
                quizData.isComplete=true;
                switchDisplayToSummary(true);
                summaryView.displayDataLabels();
                break;

            case TAG_REVIEW:
                // Reviewing a finished quiz does not restart the timer.
                rtNavBTN1.setText("Restart");
                rtNavBTN2.setText("Summary");
                rtNavBTN1.setTag(Integer.valueOf(TAG_RESTART));
                rtNavBTN2.setTag(Integer.valueOf(TAG_SUMMARY));
                switchDisplayToQuestion(true);
                break;

            case TAG_SUMMARY_RESUME:
                // The timer kept running while the summary was shown, so nothing is restarted
                // here.
                rtNavBTN1.setText("Finish");
                rtNavBTN2.setText("Summary");
                rtNavBTN1.setTag(Integer.valueOf(TAG_FINISH));
                rtNavBTN2.setTag(Integer.valueOf(TAG_SUMMARY));

                switchDisplayToQuestion(true);
                break;

            case TAG_QUESTION:
                // Return path for the untimed modes, where the single button toggles between
                // Summary and Question.
                switchDisplayToQuestion(true);
                rtNavBTN1.setTag(Integer.valueOf(TAG_SUMMARY));
                rtNavBTN1.setText("Summary");
                break;

            case TAG_RESTART:
                // Ask for Confirmation
                alt_bld = new AlertDialog.Builder(SwitchViewController.this);
                // The positive button is labelled Cancel and the negative one Restart; only the
                // negative one resets the quiz.
                alt_bld.setMessage("Hit Restart when ready!").setCancelable(false)
                    .setPositiveButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                         dialog.cancel();
                        }
                    }).setNegativeButton("Restart", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            rtNavBTN1.setText("Finish");
                            rtNavBTN2.setText("Summary");
                            rtNavBTN1.setTag(Integer.valueOf(TAG_FINISH));
                            rtNavBTN2.setTag(Integer.valueOf(TAG_SUMMARY));
                            // A mode 2 quiz that was still open when loaded has its answers saved
                            // before the reset. Mode is then forced to 1, so a later exit shows
                            // the save dialog. startQuiz runs after the question view is made
                            // current, and the timer starts last.
                            if(quizData.mode==2 && !quizData.isCompleteOriginal)
                            {
                                quizData.saveAnswerData();
                            }
                            quizData.mode=1;
                            quizData.prepareForQuizStart();
                            switchDisplayToQuestion(true);
                            // Reset Question View
                            questionView.startQuiz();
                            runTimer();
                        }
                    });
                alert=alt_bld.create();
                alert.show();
                break;
        }
    }


    public void performExit()
    {
        // Stop Timer
        stopTimer();

        // Timer is stopped first so duration holds the final total. Mode 0 saves practice data
        // unless it is a bookmark. Mode 2 saves progress unless the quiz was already complete when
        // loaded. Mode 1 leaves the activity open behind a dialog, and its Resume choice restarts
        // the timer.
        if(quizData.quesArray!=null)
        {
            switch(quizData.mode)
            {
                case 0:
                    if(!quizData.isBookmark)
                        quizData.savePracticeData();
                    break;

                case 2:
                    if(!quizData.isCompleteOriginal)
                    {
                        quizData.updateQuestionDuration();
                        quizData.saveAnswerData();
                    }
                    finish();
                    return;

                case 1:
                    showDialog(DIALOG_SAVE_OR_NOT);
                    return;
            }
            finish();
        }else{
            finish();
        }
    }

    public void finishActivity()
    {
        // Lets the anonymous dialog listeners end the activity through this method.
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Android creates the dialog once per id and reuses it, so this runs on the first
        // showDialog call. Item indexes 0, 1 and 2 map to the cases of
        // onClick(DialogInterface,int).
        DIALOG_SAVE_OR_NOT=id;
        CharSequence[] items={"Save & Exit","Exit","Resume"};
        AlertDialog.Builder builder=new AlertDialog.Builder(SwitchViewController.this);
        builder.setCancelable(false);
        builder.setTitle("Quiz Action");
        builder.setItems(items,this);
        AlertDialog alert=builder.create();
        return(alert);
    }

    public void onClick(DialogInterface dialog,int item)
    {
        // Item 0 asks for a name, item 1 exits without saving, and any other item (Resume)
        // restarts the timer unless the quiz is complete.
        switch(item)
        {
            case 0:
                // Ask user for quiz name
                savedQuizNameTXT=null;
                final AlertDialog.Builder alt_bld2 = new AlertDialog.Builder(this);
                alt_bld2.setMessage("Enter Save Quiz name").setCancelable(false)
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                     // Cancel drops the save request and resumes timing; it does not reopen the
                     // choice list.
                     if(!quizData.isComplete)
                         runTimer();
                     dialog.cancel();
                    }
                }).setNegativeButton("SAVE", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        String savedQuizName=String.valueOf(savedQuizNameTXT.getText());
                        // A blank or whitespace-only name skips saving, but the activity still
                        // finishes below.
                        if(savedQuizName.trim().length()>0)
                        {
                            if(!quizData.isCompleteOriginal)
                                quizData.updateQuestionDuration();
                            quizData.savedTitle=savedQuizName;
                            quizData.saveAnswerData();
                            Toast.makeText(getApplicationContext(),"Saved", Toast.LENGTH_SHORT).show();
                        }
                        finishActivity();
                    }
                });
                AlertDialog alert=alt_bld2.create();
                // The EditText is attached after create() and before show(), so the dialog shows
                // it as its content.
                savedQuizNameTXT=new EditText(this);
                savedQuizNameTXT.setText(null);
                alert.setView(savedQuizNameTXT);
                alert.show();
                break;

            case 1:
                finish();
                break;

            default:
                if(!quizData.isComplete)
                    runTimer();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the countdown so no tick or finish callback runs after the activity is destroyed.
        stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        // Only the first press of Back (repeat count 0) goes to performExit; the event is consumed
        // there, while held repeats and other keys go to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0)
        {
            onBackPressed();
            return(true);
        }
        return(super.onKeyDown(keyCode,event));
    }

    @Override
    public void onBackPressed()
    {
        performExit();
    }
}
