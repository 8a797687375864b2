/*
 * Builds a quiz results screen as one RelativeLayout. A black header bar sits at the top, a score
 * table with a pie chart beside it sits below the header, a one-line comment sits above a question
 * list, and the list is pinned to the bottom. The constructor builds these pieces in a fixed order
 * because later pieces anchor to the ids of earlier ones. displayDataLabels then fills every label
 * from the shared QuizData, can be called again after the data changes, and refreshes the list
 * adapter. Tapping a list row hands its position to the switch controller.
 */
package com.pelleren.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelleren.Constants;
import com.pelleren.util.EduUtil;
import com.pelleren.views.dao.QuizData;
import com.pelleren.views.dao.SummaryListAdapter;

import java.text.DecimalFormat;

public class SummaryView extends RelativeLayout {

	// HEADER
	// SCORESHEET
	// COMMENTS
	// LIST TOUCH NAVIGATOR

	Context context = null;
	/**
	 * Single source for every count, score, duration and mode shown here; the view only reads it
	 * and never changes it.
	 */
	QuizData quizData = null;

	TextView textHDR = null; // Header Bar

	SummaryListAdapter listAdapter = null;

	RelativeLayout hdrContainer = null;
	private SwitchViewController switchController = null;

	/**
	 * Comment line above the list whose text depends on mode, completion and timing; its real text
	 * is only set by displayDataLabels.
	 */
	private TextView durationResultLB = null;

	private TextView totalData = null;
	/**
	 * Left empty by buildScoreSheet and filled only by displayDataLabels, with "N/A", a formatted
	 * duration or null.
	 */
	public TextView durationData = null;
	private TextView attemptedData = null;
	private TextView omittedData = null;
	private TextView correctData = null;
	private TextView incorrectData = null;

	private ListView listView = null;

	/**
	 * Shorter side of the screen, in pixels, used to size the pie chart so it fits in either
	 * orientation.
	 */
	private int pieSize = 0;

	// CONSTRUCTOR
	public SummaryView(Context context, QuizData quizData, SwitchViewController switchController) {

		super(context);

		this.switchController = switchController;

		this.context = context;
		this.quizData = quizData;

		// For example, a 1080 x 1920 screen gives pieSize 1080, and the same screen in landscape
		// gives the same value.
		if (quizData.SCREEN_WIDTH > quizData.SCREEN_HEIGHT) {
			pieSize = quizData.SCREEN_HEIGHT;
		} else {
			pieSize = quizData.SCREEN_WIDTH;
		}

		// Order matters: the score sheet is placed below the header's id, and the comment display
		// is placed above the list's id, so the header must come before the score sheet and the
		// list before the comments.
		buildHeaderbar();

		buildScoreSheet();

		buildListView();

		buildCommentDisplay(); // Tailor Comments to Scenario

		// Runs last because it writes into TextViews created by every build method and replaces
		// the initial table values and the placeholder comment text.
		displayDataLabels();

	}// END CONSTRUCTOR

	private void buildScoreSheet() {

		// Converts density-independent sizes to pixels, rounding to nearest; at scale 1.5, 3 * 1.5
		// + 0.5 = 5.0 gives 5, and at scale 2.0, 6.5 truncates to 6.
		int pad3 = (int) (3f * Constants.scale + 0.5f);
		int pad5 = (int) (5f * Constants.scale + 0.5f);
		int pad10 = (int) (10f * Constants.scale + 0.5f);

		RelativeLayout masterLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams masterLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Depends on hdrContainer already having its id (288) from buildHeaderbar; without it the
		// sheet would overlap the header.
		masterLayoutParams.addRule(RelativeLayout.BELOW, hdrContainer.getId());
		masterLayout.setLayoutParams(masterLayoutParams);
		masterLayout.setBackgroundColor(Constants.SUMMARY_BASE);

		RelativeLayout tableMaster = new RelativeLayout(context);
		RelativeLayout.LayoutParams tableLayoutParams0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tableLayoutParams0.addRule(ALIGN_PARENT_LEFT);
		tableMaster.setLayoutParams(tableLayoutParams0);

		TableLayout table = new TableLayout(context);
		RelativeLayout.LayoutParams tableLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tableLayoutParams.addRule(CENTER_IN_PARENT);
		table.setLayoutParams(tableLayoutParams);

		TableRow row1 = new TableRow(context);

		TextView totalHDR = new TextView(context);

		totalHDR.setBackgroundColor(Constants.SUMMARY_HEADING_CLR);
		totalHDR.setText("Total");
		totalHDR.setTextSize(10.0f);
		totalHDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		totalHDR.setTextColor(Color.BLACK);
		totalHDR.setGravity(Gravity.CENTER);
		totalHDR.setPadding(pad3, pad3, pad3, pad3);
		row1.addView(totalHDR);

		TextView durationHDR = new TextView(context);

		durationHDR.setBackgroundColor(Constants.SUMMARY_HEADING_CLR);
		durationHDR.setText("Duration");
		durationHDR.setTextSize(10.0f);
		durationHDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		durationHDR.setTextColor(Color.BLACK);
		durationHDR.setGravity(Gravity.CENTER);
		durationHDR.setPadding(pad3, pad3, pad3, pad3);
		row1.addView(durationHDR);

		// Heading rows get a top gap of pad10 and data rows get none, so each heading row sits
		// tight against the data row beneath it.
		row1.setPadding(pad10, pad10, 0, 0);

		// --------- ROW2
		TableRow row2 = new TableRow(context);

		totalData = new TextView(context);
		totalData.setBackgroundColor(Constants.SUMMARY_DATA_CLR);

		// Initial values only; displayDataLabels sets these cells again and may blank the correct,
		// incorrect and duration cells.
		totalData.setText(Integer.toString(quizData.totalQuestionCount));

		totalData.setTextSize(10.0f);
		totalData.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		totalData.setTextColor(Color.BLACK);
		totalData.setGravity(Gravity.CENTER);
		totalData.setPadding(pad3, pad3, pad3, pad3);
		row2.addView(totalData);

		durationData = new TextView(context);

		durationData.setBackgroundColor(Constants.SUMMARY_DATA_CLR);

		durationData.setTextSize(10.0f);
		durationData.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		durationData.setTextColor(Color.BLACK);
		durationData.setGravity(Gravity.CENTER);
		durationData.setPadding(pad3, pad3, pad3, pad3);
		row2.addView(durationData);

		row2.setPadding(pad10, 0, 0, 0);

		// --------- Row3

		TableRow row3 = new TableRow(context);

		TextView attemptHDR = new TextView(context);

		// Attempted, omitted, correct and incorrect headings use the quiz state colours rather
		// than the summary heading colour.
		attemptHDR.setBackgroundColor(Constants.QUIZ_SELECTED);
		attemptHDR.setText("Attempted");
		attemptHDR.setTextSize(10.0f);
		attemptHDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		attemptHDR.setTextColor(Color.BLACK);
		attemptHDR.setGravity(Gravity.CENTER);
		attemptHDR.setPadding(pad3, pad3, pad3, pad3);
		row3.addView(attemptHDR);

		TextView omitHDR = new TextView(context);

		omitHDR.setBackgroundColor(Constants.QUIZ_UNSELECTED);
		omitHDR.setText("Omitted");
		omitHDR.setTextSize(10.0f);
		omitHDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		omitHDR.setTextColor(Color.BLACK);
		omitHDR.setGravity(Gravity.CENTER);
		omitHDR.setPadding(pad3, pad3, pad3, pad3);
		row3.addView(omitHDR);

		row3.setPadding(pad10, pad10, 0, 0);

		// ------Row4
		TableRow row4 = new TableRow(context);

		attemptedData = new TextView(context);

		attemptedData.setBackgroundColor(Constants.SUMMARY_DATA_CLR);
		attemptedData.setText(Integer.toString(quizData.getAnsweredCount()));

		attemptedData.setTextSize(10.0f);
		attemptedData.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		attemptedData.setTextColor(Color.BLACK);
		attemptedData.setGravity(Gravity.CENTER);
		attemptedData.setPadding(pad3, pad3, pad3, pad3);
		row4.addView(attemptedData);

		omittedData = new TextView(context);

		omittedData.setBackgroundColor(Constants.SUMMARY_DATA_CLR);
		omittedData.setText(Integer.toString(quizData.getUnansweredCount()));

		omittedData.setTextSize(10.0f);
		omittedData.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		omittedData.setTextColor(Color.BLACK);
		omittedData.setGravity(Gravity.CENTER);
		omittedData.setPadding(pad3, pad3, pad3, pad3);
		row4.addView(omittedData);

		row4.setPadding(pad10, 0, 0, 0);

		// ------Row5
		TableRow row5 = new TableRow(context);

		TextView correctHDR = new TextView(context);

		correctHDR.setBackgroundColor(Constants.QUIZ_CORRECT);
		correctHDR.setText("Correct");
		correctHDR.setTextSize(10.0f);
		correctHDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		correctHDR.setTextColor(Color.BLACK);
		correctHDR.setGravity(Gravity.CENTER);
		correctHDR.setPadding(pad3, pad3, pad3, pad3);
		row5.addView(correctHDR);

		TextView incorrectHDR = new TextView(context);

		incorrectHDR.setBackgroundColor(Constants.QUIZ_INCORRECT);
		incorrectHDR.setText("Incorrect");
		incorrectHDR.setTextSize(10.0f);
		incorrectHDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		incorrectHDR.setTextColor(Color.BLACK);
		incorrectHDR.setGravity(Gravity.CENTER);
		incorrectHDR.setPadding(pad3, pad3, pad3, pad3);
		row5.addView(incorrectHDR);

		row5.setPadding(pad10, pad10, 0, 0);

		// ------Row6
		TableRow row6 = new TableRow(context);

		correctData = new TextView(context);

		correctData.setBackgroundColor(Constants.SUMMARY_DATA_CLR);
		correctData.setText(Integer.toString(quizData.getCorrectCount()));

		correctData.setTextSize(10.0f);
		correctData.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		correctData.setTextColor(Color.BLACK);
		correctData.setGravity(Gravity.CENTER);
		correctData.setPadding(pad3, pad3, pad3, pad3);
		row6.addView(correctData);

		incorrectData = new TextView(context);

		// Incorrect is derived, not stored: 8 answered with 5 correct shows 3, and omitted
		// questions are never counted as incorrect.
		incorrectData.setText(Integer.toString(quizData.getAnsweredCount() - quizData.getCorrectCount()));
		incorrectData.setBackgroundColor(Constants.SUMMARY_DATA_CLR);

		incorrectData.setTextSize(10.0f);
		incorrectData.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		incorrectData.setTextColor(Color.BLACK);
		incorrectData.setGravity(Gravity.CENTER);
		incorrectData.setPadding(pad3, pad3, pad3, pad3);
		row6.addView(incorrectData);

		row6.setPadding(pad10, 0, 0, 0);

		// ----- FINAL
		table.addView(row1, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		table.addView(row2, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		table.addView(row3, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		table.addView(row4, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		table.addView(row5, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		table.addView(row6, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		tableMaster.addView(table);

		masterLayout.addView(tableMaster);

		PieChartView pieChartView = new PieChartView(context, quizData);
		RelativeLayout.LayoutParams pieLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pieLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pieChartView.setLayoutParams(pieLayoutParams);

		// Every argument comes from pieSize and the paddings; with pieSize 1080 at scale 2 (pad5 =
		// 10, pad10 = 20) the call is setGeometry(540, 540, 530, 10, 1050, 530).
		pieChartView.setGeometry(pieSize / 2, pieSize / 2, (pieSize / 2) - pad5, pad5, pieSize - pad5 - pad10, (pieSize / 2) + pad5 - pad10);
		pieChartView.invalidate();

		masterLayout.addView(pieChartView);

		addView(masterLayout);

	}// End buildScoreSheet

	private void buildCommentDisplay() {

		int pad5 = (int) (5f * Constants.scale + 0.5f);

		RelativeLayout.LayoutParams masterLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored only by an ABOVE rule on the list's id, so buildListView must already have run;
		// there is no rule tying it to the score sheet.
		masterLayoutParams.addRule(ABOVE, listView.getId());

		durationResultLB = new TextView(context);

		// Placeholder that is always replaced, because the constructor calls displayDataLabels
		// straight after this method.
		durationResultLB.setText("This is just a test");

		durationResultLB.setTextSize(12.0f);
		durationResultLB.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		durationResultLB.setTextColor(Color.BLACK);
		durationResultLB.setGravity(Gravity.CENTER);
		durationResultLB.setPadding(0, 0, 0, pad5);

		durationResultLB.setLayoutParams(masterLayoutParams);
		addView(durationResultLB);

	}

	private void buildListView() {

		int padding = (int) (4 * Constants.scale + 0.5f);

		listView = new ListView(context);

		listView.setPadding(padding, padding, padding, padding);
		// Looks the drawable up by name at runtime in the given package; if no such resource
		// exists, getIdentifier returns 0.
		int resID = getResources().getIdentifier("border2", "drawable", "com.pelleren");
		listView.setBackgroundResource(resID);
		// Fixed id that buildCommentDisplay uses to place the comment line above the list.
		listView.setId(389);

		// List height is a fixed share of the screen height; a 1920-pixel screen gives (int) 768.0
		// = 768 pixels.
		RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (quizData.SCREEN_HEIGHT / 2.5));

		listLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listView.setLayoutParams(listLayoutParams);

		listView.setVerticalScrollBarEnabled(true);
		listView.setHorizontalScrollBarEnabled(false);

		// Adapter reads the same QuizData, so displayDataLabels only has to notify it for rows to
		// reflect new answers.
		listAdapter = new SummaryListAdapter(context, quizData);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(questionClickHandler);

		addView(listView);

	}

	/**
	 * Runs first and also sets this view's own white background and full-size layout params.
	 */
	private void buildHeaderbar() {

		// SETTING UP CONTAINER
		hdrContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams hdrContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		hdrContainer.setLayoutParams(hdrContainerParams);
		hdrContainer.setBackgroundColor(Color.BLACK);
		// Fixed id that buildScoreSheet uses to place the score sheet below the header.
		hdrContainer.setId(288);

		// SETTING UP HEADER TEXT
		textHDR = new TextView(context);

		textHDR.setTextColor(Color.WHITE);
		textHDR.setTextSize(18.0f);
		textHDR.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		RelativeLayout.LayoutParams bottomNavParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		bottomNavParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		textHDR.setLayoutParams(bottomNavParams2);
		hdrContainer.addView(textHDR);

		// -------
		setBackgroundColor(Color.WHITE);
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// --------
		this.addView(hdrContainer);

	}

	// MESSAGE LISTENER AND HANDLER
	private AdapterView.OnItemClickListener questionClickHandler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id) {

			// Passes the tapped row's position unchanged; the controller decides what to show for
			// it.
			switchController.questionSelectionFromPicker(position);
		}
	};

	// ---DISPLAY DATA--------
	public void displayDataLabels() {

		// Counts are read once and reused for the attempted, omitted and incorrect cells and for
		// the comment text.
		int answeredCnt = quizData.getAnsweredCount();
		int unAnsweredCnt = quizData.getUnansweredCount();

		totalData.setText(Integer.toString(quizData.totalQuestionCount));

		attemptedData.setText(Integer.toString(answeredCnt));
		omittedData.setText(Integer.toString(unAnsweredCnt));

		// A duration verdict is shown only for a non-zero mode that is complete; mode 0, which the
		// else branch below calls trial, always gets the unanswered-count message even when
		// complete.
		if (quizData.mode != 0 && quizData.isComplete) {

			// The difference is treated as milliseconds, given the division by 1000 below. For
			// example, actual 95000 and estimate 60000 give 35000, so the text reads "35 seconds".
			// Integer division truncates, so 35999 also gives 35 and anything from 1 to 999 over
			// gives "0 seconds more".
			int exceededDuration = (int) (quizData.actualDuration - quizData.estDuration);

			String durationResultStr;
			if (exceededDuration > 0) {
				durationResultStr = "You took " + (exceededDuration / 1000) + " seconds more than allocated time.";
			} else {
				durationResultStr = "Congratulations, you finished within allocated time.";
			}

			durationResultLB.setText(durationResultStr);

		} else {

			durationResultLB.setText(Integer.toString(unAnsweredCnt) + " questions are yet to be attempted");

		}

		// In-progress state applies only to a non-zero mode that is not complete; correct,
		// incorrect and duration are blanked with null so partial results are not shown.
		if (!quizData.isComplete && quizData.mode != 0) {

			correctData.setText(null);
			incorrectData.setText(null);

			textHDR.setText("Quiz is in Progress");
			durationData.setText(null);

		} else { // Either complete or trial

			int correctCnt = quizData.getCorrectCount();
			correctData.setText(Integer.toString(correctCnt));
			incorrectData.setText(Integer.toString(answeredCnt - correctCnt));

			// Mode 0 has no timing, so the duration cell shows N/A and the header shows the quiz
			// title instead of a score.
			if (quizData.mode == 0) {
				durationData.setText("N/A");
				textHDR.setText(quizData.quizTitle);
			} else {

				// Pattern "0.##" keeps at most two decimals and drops trailing zeros: 7.5 prints
				// "7.5", 7.0 prints "7" and 66.666 prints "66.67".
				DecimalFormat decFormat = new DecimalFormat("0.##");
				String scoreText = "Score : " + decFormat.format(quizData.score) + " / " + quizData.totalQuestionCount + "   Percentage : "
						+ decFormat.format(quizData.getPercentScore()) + "%";
				textHDR.setText(scoreText);

				durationData.setText(EduUtil.formatTimeText(quizData.duration));
			}

		}// End else

		// Tells the list to rebind its rows so they match the current state of quizData after any
		// change.
		listAdapter.notifyDataSetChanged();

	}// End displayData

}// End Class
