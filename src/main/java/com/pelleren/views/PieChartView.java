/*
 * Draws a pie chart of a quiz's question counts inside the oval bounds stored by setGeometry. Each
 * draw starts at a fixed angle and lays slices end to end, each filled and then outlined in black,
 * with a sweep proportional to its share of all questions. An unanswered slice comes first; then a
 * single answered slice while the quiz is incomplete and its mode is nonzero, or correct and
 * incorrect slices otherwise. Slices with a zero count are skipped.
 */
package com.pelleren.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelleren.Constants;
import com.pelleren.views.dao.QuizData;

public class PieChartView extends View {
	
	/**
	 * Angle in degrees where the first slice begins; Android measures it clockwise from the three
	 * o'clock position.
	 */
	private static final float START_INC = 30;

	private int mBgColor;

	private Paint mBgPaints = new Paint();
	private Paint mLinePaints = new Paint();
	
	/**
	 * Start and sweep carry from slice to slice so each new slice begins where the previous one
	 * ended.
	 */
	private float mSweep;
	private float mStart;
	
	private int mGapLeft;
	private int mGapTop;
	private int mGapRight;
	private int mGapBottom;
	
	
	private QuizData quizData = null;
	
	public PieChartView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	public PieChartView(Context context, QuizData _quizData) {
		super(context);
		quizData = _quizData;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mBgColor);
		// A chart made from a layout has no quiz data, so only its background shows.
		if (quizData == null)
			return;
		mBgPaints.setAntiAlias(true);
		mBgPaints.setStyle(Paint.Style.FILL);
		mBgPaints.setColor(0x88FF0000);
		mBgPaints.setStrokeWidth(0.5f);
		
		mLinePaints.setAntiAlias(true);
		mLinePaints.setStyle(Paint.Style.STROKE);
		mLinePaints.setColor(Color.BLACK);
		mLinePaints.setStrokeWidth(0.5f);
		
		// Uses whatever bounds setGeometry last stored; before it is called all four edges are
		// zero.
		RectF mOvals = new RectF(mGapLeft, mGapTop, mGapRight, mGapBottom);
		mStart = START_INC;
		
		int totalQuestion = quizData.totalQuestionCount;
		int unAnswered = quizData.getUnansweredCount();
		int answered = quizData.getAnsweredCount();
		
        //draw unanswered chart
        if(unAnswered  > 0){
        	
	        // e.g. 3 of 10 questions unanswered gives a 108-degree slice, so the next slice starts
	        // at 138 degrees.
	        mSweep = unAnswered*360.0f/totalQuestion;
	        mBgPaints.setColor(Constants.QUIZ_UNSELECTED);
	        // The same arc is drawn twice, filled and then stroked; with useCenter true the
	        // outline includes both radii of the wedge.
	        canvas.drawArc(mOvals, mStart, mSweep, true, mBgPaints);
	        canvas.drawArc(mOvals, mStart, mSweep, true, mLinePaints);
	        mStart += mSweep;
        }
        if( !quizData.isComplete && quizData.mode!=0 ){
        	//draw answered chart
            if(answered  > 0){
            	
    	        mSweep = answered*360.0f/totalQuestion;
    	        mBgPaints.setColor(Constants.QUIZ_SELECTED);
    	        canvas.drawArc(mOvals, mStart, mSweep, true, mBgPaints);
    	        canvas.drawArc(mOvals, mStart, mSweep, true, mLinePaints);
    	        mStart += mSweep;
            }

        }else{
        	//draw correct answered chart
        	
        	int correct = quizData.getCorrectCount();
        	// Incorrect is derived as answered minus correct rather than read from the quiz data.
        	int inCorrect = answered - correct;
            if(correct  > 0){
            	
    	        mSweep = correct*360.0f/totalQuestion;
    	        mBgPaints.setColor(Constants.QUIZ_CORRECT);
    	        canvas.drawArc(mOvals, mStart, mSweep, true, mBgPaints);
    	        canvas.drawArc(mOvals, mStart, mSweep, true, mLinePaints);
    	        mStart += mSweep;
            }
            
            //draw incorrect chart
            if(inCorrect  > 0){
            	
    	        mSweep = inCorrect*360.0f/totalQuestion;
    	        mBgPaints.setColor(Constants.QUIZ_INCORRECT);
    	        canvas.drawArc(mOvals, mStart, mSweep, true, mBgPaints);
    	        canvas.drawArc(mOvals, mStart, mSweep, true, mLinePaints);
    	        mStart += mSweep;
            }	        
        }
        
        
	}

	/**
	 * Only the four edges are kept, and nothing here requests a redraw, so new bounds show on the
	 * next onDraw.
	 */
	public void setGeometry(int menuWidth, int menuHeight, int left, int top,
			int right, int bottom) {
		mGapLeft = left;
		mGapRight = right;
		mGapTop = top;
		mGapBottom = bottom;
	}
}
