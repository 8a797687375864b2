/*
 * Exercises quiz rules below the screens: scoring and the time verdict on a directly built
 * SummaryView, a pie chart drawn before it has data, saved-quiz index order, and the time and date
 * formats the lists use. QuizData is built from the extras an activity would receive, and its
 * fields are set directly to fix the outcome.
 */
package com.pelleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;

import com.pelleren.util.EduUtil;
import com.pelleren.views.PieChartView;
import com.pelleren.views.SummaryView;
import com.pelleren.views.dao.QuizData;
import com.pelleren.views.dao.SavedListDataSingleton;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

public class QuizRulesTest extends AppTest {

    /**
     * One day in milliseconds, for dates relative to now.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** The four-question quiz, started, with a one-minute estimate. */
    private static QuizData quiz(Context context) {
        Bundle extras = new Bundle();
        extras.putInt("MODE", 1);
        extras.putString("DATA_FILE_NAME", "quiz_mixed");
        extras.putString("COUNT", "4");
        extras.putLong("DURATION", 60000);
        extras.putString("TITLE", "Shapes and Symbols");
        QuizData quiz = new QuizData(context, extras);
        quiz.prepareForQuizStart();
        return quiz;
    }

    @Test
    public void scoreCountsRightAnswersOnlyAndVerdictComparesTimeWithTheEstimate() {
        MainActivity home = home();
        QuizData quiz = quiz(home);
        // setAnswer takes the option and then the question index; three questions are answered and
        // the fourth is left open.
        quiz.setAnswer(2, 0);
        quiz.setAnswer(1, 1);
        quiz.setAnswer(4, 2);
        quiz.isComplete = true;
        // 64500 ms against the 60000 estimate is 4500 over, shown as 4 seconds, so part seconds
        // are dropped.
        quiz.actualDuration = 64500;

        SummaryView summary = new SummaryView(home, quiz, null);
        assertEquals(2, quiz.getCorrectCount());
        // Two right out of four gives 50 percent; the unanswered question counts against the
        // score.
        assertEquals(50.0f, quiz.getPercentScore(), 0.001f);
        assertNotNull(text(summary, "Score : 2 / 4   Percentage : 50%"));
        assertNotNull(text(summary, "You took 4 seconds more than allocated time."));

        quiz.actualDuration = 60000;
        // The labels are computed when shown, so a changed duration needs this call; finishing
        // exactly on the estimate counts as within time.
        summary.displayDataLabels();
        assertNotNull(text(summary, "Congratulations, you finished within allocated time."));
    }

    @Test
    public void pieChartMadeFromALayoutDrawsBeforeItHasQuizData() {
        // The layout constructor leaves the chart without quiz data, and drawing must still not
        // throw.
        new PieChartView(home(), (AttributeSet) null).draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void savedQuizIndexesCountFromTheNewest() throws Exception {
        SavedListDataSingleton saved = SavedListDataSingleton.getInstance(home());
        // Only C is marked complete.
        for (String title : new String[] {"A", "B", "C"})
            saved.addToSaveList(new JSONObject().put("title", title).put("isComplete", title.equals("C")));

        // Index 0 is the newest save, here C.
        assertEquals("C", saved.getSavedTitle(0));
        assertEquals("Status : Complete", saved.getStatusValue(0));
        assertEquals(Arrays.asList("C", "B", "A"), Arrays.asList(saved.getTitleArray()));

        saved.deleteSavedAtIndex(1);
        assertEquals(Arrays.asList("C", "A"), Arrays.asList(saved.getTitleArray()));
        // After B is removed, index 1 means A, and the update replaces it in place.
        saved.updateSavedAtIndex(new JSONObject().put("title", "A2"), 1);
        assertEquals(Arrays.asList("C", "A2"), Arrays.asList(saved.getTitleArray()));
    }

    @Test
    public void timesAndDatesAreFormattedForTheLists() {
        // 3723000 ms is 1 h, 2 min and 3 s; hours are not wrapped at 24, so 100 hours stays 100.
        assertEquals("01 : 02 : 03", EduUtil.formatTime(3723000));
        assertEquals("100 : 00 : 00", EduUtil.formatTime(100 * 3600000L));
        // Zero parts are left out, so 3605000 has no minutes; 180000 gives "3min " with a trailing
        // space, and under one second gives an empty string.
        assertEquals("1hr 5sec", EduUtil.formatTimeText(3605000));
        assertEquals("3min ", EduUtil.formatTimeText(180000));
        assertEquals("", EduUtil.formatTimeText(999));

        long now = System.currentTimeMillis();
        // Today shows the time, two days ago shows the weekday, and eight days ago shows the full
        // date.
        assertEquals(new SimpleDateFormat("h:mm aa").format(new Date(now)), EduUtil.formatDate(now));
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.setTimeInMillis(now - 2 * DAY);
        assertEquals(EduUtil.getDayOfWeek(twoDaysAgo.get(Calendar.DAY_OF_WEEK)), EduUtil.formatDate(now - 2 * DAY));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date(now - 8 * DAY)), EduUtil.formatDate(now - 8 * DAY));
        // A day number outside Calendar's range falls back to Saturday.
        assertEquals("Saturday", EduUtil.getDayOfWeek(99));
    }
}
