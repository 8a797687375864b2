/*
 * Drives the quiz screens end to end through the shared AppTest helpers: starting the first quiz
 * of section 1, answering by touching options, finishing, reviewing, restarting, and leaving
 * through the Exit dialog. Saved quizzes are counted through SavedListDataSingleton and listed as
 * rows of section 2, so several tests save under a name and then reopen the row to check what was
 * kept. Timing is checked by idling the clock and reading the countdown text, which turns negative
 * once the quiz runs past its estimate.
 */
package com.pelleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelleren.views.QuestionView;
import com.pelleren.views.dao.SavedListDataSingleton;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class QuizTest extends AppTest {

    /** Opens the first quiz of the Quiz section and starts it. */
    private Activity startQuiz() throws Exception {
        // Section 1 holds the quizzes, and index 0 is the five-question, three-minute Number Sense
        // quiz whose row the timed test asserts.
        Activity quiz = open(section(1), 0);
        press(quiz, "Start");
        return quiz;
    }

    /** Exit, then "Save & Exit" under the given name. */
    private static void saveAs(Activity quiz, String name) {
        text(quiz, "Exit").performClick();
        // Item 0 of the Exit dialog is "Save & Exit", as the item order asserted in
        // exitOffersResumeSaveOrLeave shows; saveName then supplies the name.
        shadowOf(dialog()).clickOnItem(0);
        saveName(name);
    }

    private static int savedCount(Context context) {
        return SavedListDataSingleton.getInstance(context).getSavedQuizCount();
    }

    private static int markOf(Activity activity, int option) {
        // The first child of each option row is its mark image, and the resource id its drawable
        // was created from tells which state icon is shown.
        ImageView mark = (ImageView) ((LinearLayout) option(activity, option)).getChildAt(0);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void timedQuizCountsDownSelectsAndScores() throws Exception {
        Activity quizzes = section(1);
        assertTrue(row(quizzes, 0).containsAll(Arrays.asList("Number Sense", "Total Questions : 5", "Duration : 3min ", "Difficulty : Easy")));
        Activity quiz = open(quizzes, 0);
        assertNotNull(text(quiz, "5 Questions"));
        assertNotNull(text(quiz, "00 : 03 : 00"));

        press(quiz, "Start");
        assertNotNull(text(quiz, "Ques: 1 / 5"));
        assertNotNull(text(quiz, "Finish"));
        // Five idle seconds bring the three-minute countdown down to 02:54.
        idle(5000);
        assertNotNull(text(quiz, "00 : 02 : 54"));

        touch(option(quiz, 3));
        assertEquals(Constants.QUIZ_SELECTED, optionColour(quiz, 3));
        assertEquals(R.drawable.radio_button_selected, markOf(quiz, 3));
        assertNull(text(quiz, "Correct"));
        // Deselect returns the option to the unselected colour; it is then picked again so
        // question 1 still carries an answer.
        press(quiz, "Deselect");
        assertEquals(Constants.QUIZ_UNSELECTED, optionColour(quiz, 3));
        touch(option(quiz, 3));
        tagged(quiz, QuestionView.TAG_NEXT).performClick();
        touch(option(quiz, 2));

        press(quiz, "Summary");
        assertNotNull(text(quiz, "Quiz is in Progress"));
        assertNotNull(text(quiz, "Resume"));
        press(quiz, "Finish");
        // Only question 1's option 3 is right, so one correct out of five gives 20%; the review
        // below shows question 2's option 2 was wrong and option 1 was correct.
        assertNotNull(text(quiz, "Score : 1 / 5   Percentage : 20%"));
        assertNotNull(text(quiz, "Congratulations, you finished within allocated time."));

        press(quiz, "Review");
        assertNotNull(text(quiz, "Ques: 2 / 5"));
        assertEquals(Constants.QUIZ_INCORRECT, optionColour(quiz, 2));
        assertEquals(R.drawable.no, markOf(quiz, 2));
        assertEquals(Constants.QUIZ_CORRECT, optionColour(quiz, 1));
        assertNotNull(text(quiz, "0 sec"));

        text(quiz, "Restart").performClick();
        // The negative button of the Restart dialog is the one that restarts; a second later the
        // quiz is back on question 1 with nothing selected and the Finish button shown again.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1000);
        assertNotNull(text(quiz, "Ques: 1 / 5"));
        assertEquals(Constants.QUIZ_UNSELECTED, optionColour(quiz, 3));
        assertNotNull(text(quiz, "Finish"));
    }

    @Test
    public void exitOffersResumeSaveOrLeave() throws Exception {
        Activity quiz = startQuiz();
        text(quiz, "Exit").performClick();
        assertEquals(Arrays.asList("Save & Exit", "Exit", "Resume"), Arrays.asList(shadowOf(dialog()).getItems()));
        // Resume is item 2 and continues the same quiz with its timer.
        shadowOf(dialog()).clickOnItem(2);
        idle(3000);
        assertNotNull(text(quiz, "00 : 02 : 56"));
        // The 2:56 left plus 185 idle seconds overshoots by 9 s, which shows as a minus-prefixed
        // time while the quiz keeps running.
        idle(185000);
        assertNotNull(text(quiz, "- 00 : 00 : 09"));

        // A blank name still closes the quiz but stores nothing, so the count stays 0; a save
        // under a real name makes it 1, and plain Exit, item 1, leaves it at 1.
        saveAs(quiz, "  ");
        assertTrue(quiz.isFinishing());
        assertEquals(0, savedCount(quiz));

        saveAs(startQuiz(), "Run");
        assertEquals(1, savedCount(quiz));

        Activity left = startQuiz();
        text(left, "Exit").performClick();
        shadowOf(dialog()).clickOnItem(1);
        assertTrue(left.isFinishing());
        assertEquals(1, savedCount(quiz));
    }

    @Test
    public void unfinishedSavedQuizResumesWhereItStopped() throws Exception {
        Activity quiz = startQuiz();
        tagged(quiz, QuestionView.TAG_NEXT).performClick();
        tagged(quiz, QuestionView.TAG_NEXT).performClick();
        // A single answer on question 3 gives the saved row Attempted : 1, and the stored position
        // reopens the quiz on question 3.
        touch(option(quiz, 4));
        saveAs(quiz, "Later");

        Activity saved = section(2);
        assertTrue(row(saved, 0).containsAll(Arrays.asList("Later", "Total Questions : 5", "Attempted : 1", "Quiz : Number Sense", "Status : In Progress")));
        Activity resumed = open(saved, 0);
        assertNotNull(text(resumed, "Later"));
        press(resumed, "Resume");
        assertNotNull(text(resumed, "Ques: 3 / 5"));
        assertEquals(Constants.QUIZ_SELECTED, optionColour(resumed, 4));

        tagged(resumed, QuestionView.TAG_NEXT).performClick();
        touch(option(resumed, 2));
        // Going back from a resumed quiz updates its saved entry instead of adding one: the count
        // stays 1 while Attempted rises to 2.
        resumed.onBackPressed();
        assertTrue(resumed.isFinishing());
        comeBack(saved);
        assertEquals(1, savedCount(saved));
        assertTrue(row(saved, 0).contains("Attempted : 2"));
    }

    @Test
    public void quizPastItsEstimateResumesWithANegativeTimer() throws Exception {
        Context app = home();
        // activeQuestion 1 reopens on Ques: 2 / 5, so it counts from zero; a duration of 90000 ms
        // against an estDuration of 60000 ms puts the quiz 30 s past its estimate.
        JSONObject late = new JSONObject().put("title", "Late").put("quizTitle", "Number Sense").put("plistname", "quiz_numbers")
                .put("questionCount", 5).put("estDuration", 60000).put("duration", 90000).put("isComplete", false)
                .put("activeQuestion", 1).put("questions", "1").put("answers", "3").put("answerCount", "1")
                .put("createDt", System.currentTimeMillis());
        // The entry goes straight into an app-private file, and section 2 lists it without any
        // quiz having been played.
        try (FileOutputStream out = app.openFileOutput("SavedList_12Dec2220071.json", Context.MODE_PRIVATE)) {
            out.write(new JSONArray().put(late).toString().getBytes());
        }

        Activity resumed = open(section(2), 0);
        // Before resuming, the label has no space after the minus; once the timer runs it shows "-
        // " and keeps growing past the 30 s over.
        assertNotNull(text(resumed, "-00 : 00 : 30"));
        press(resumed, "Resume");
        assertNotNull(text(resumed, "Ques: 2 / 5"));
        idle(10000);
        assertNotNull(text(resumed, "- 00 : 00 : 41"));
    }

    @Test
    public void finishedSavedQuizOpensOnItsSummaryAndEachCanBeDeleted() throws Exception {
        Activity quiz = startQuiz();
        touch(option(quiz, 3));
        // Finishing before saving stores the entry as Complete with its score, while the second
        // save is still in progress.
        press(quiz, "Finish");
        saveAs(quiz, "Done");
        saveAs(startQuiz(), "Other");

        Activity saved = section(2);
        // Done, saved first, sits in row 1, so the list shows the newest first; deleteNewestTwice
        // removes Other and then Done.
        assertTrue(row(saved, 1).containsAll(Arrays.asList("Done", "Status : Complete")));
        Activity done = open(saved, 1);
        assertNotNull(text(done, "Score : 1 / 5   Percentage : 20%"));
        assertNotNull(text(done, "Restart"));
        press(done, "Review");
        assertNotNull(text(done, "Ques: 1 / 5"));
        // Reviewing a finished saved quiz marks the chosen correct answer with the yes drawable.
        assertEquals(R.drawable.yes, markOf(done, 3));
        done.onBackPressed();

        deleteNewestTwice(saved, "Other", "Done");
        assertEquals(0, savedCount(saved));
    }

    @Test
    public void savedQuizzesComeBackAfterARestart() throws Exception {
        saveAs(startQuiz(), "Kept");
        // After leaving and a fresh start, the Kept entry is read back into section 2 with its
        // status, so saves outlast a restart of the app.
        leave(lastHome);

        freshStart();
        assertTrue(row(section(2), 0).containsAll(Arrays.asList("Kept", "Status : In Progress")));
    }
}
