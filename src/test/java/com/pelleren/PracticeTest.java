/*
 * Drives the practice flow end to end: topic and group lists, answering, solutions, the summary
 * flip, resets and bookmark groups. Each test checks that a change shows on screen and, through
 * the activity lifecycle, in the stored lists. Other tests call the dao singletons directly to pin
 * down index order, the pairing of stored answers and the naming of groups.
 */
package com.pelleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelleren.views.QuestionView;
import com.pelleren.views.dao.BookmarkDataSingleton;
import com.pelleren.views.dao.PracticeDataSingleton;
import com.pelleren.views.dao.QuizData;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PracticeTest extends AppTest {

    /**
     * Going back right after one touch keeps only the first answer, which the topic list then
     * counts as attempted.
     */
    private static void answerFirstQuestion(Activity practice, int option) {
        touch(option(practice, option));
        practice.onBackPressed();
    }

    @Test
    public void sectionListsShowTheirRowsAndAnEmptyListClosesOnOk() throws Exception {
        Activity topics = section(0);
        // Each topic row holds its name, question count, attempted count and difficulty;
        // containsAll ignores their order.
        assertTrue(row(topics, 0).containsAll(Arrays.asList("Arithmetic", "Total Questions : 5", "Attempted : 0", "Difficulty : Easy")));
        assertTrue(row(topics, 2).containsAll(Arrays.asList("Algebra", "Total Questions : 4", "Difficulty : Hard")));

        Activity groups = section(3);
        assertEquals(0, find(groups, ListView.class).get(0).getAdapter().getCount());
        assertEquals("Question Groups list is empty", shadowOf(dialog()).getMessage().toString());
        // An empty list shows a dialog, and its OK button finishes the list screen; idle lets the
        // finish run.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(groups.isFinishing());
    }

    @Test
    public void practiceMarksAnswersAtOnceShowsSolutionsAndFlipsToTheSummary() throws Exception {
        Activity topics = section(0);
        Activity practice = open(topics, 0);

        touch(option(practice, 1));
        // A wrong pick is marked at once, and the right option, 3 here, is marked alongside it.
        assertEquals(Constants.QUIZ_INCORRECT, optionColour(practice, 1));
        assertEquals(Constants.QUIZ_CORRECT, optionColour(practice, 3));
        assertNotNull(text(practice, "Incorrect"));
        touch(option(practice, 2));
        // Once answered, the question is locked: touching option 2 leaves it unselected.
        assertEquals(Constants.QUIZ_UNSELECTED, optionColour(practice, 2));

        press(practice, "Solution");
        // Index 1 is the solution view; it is hidden until Solution is pressed and hidden again
        // after Hide.
        WebView solution = find(practice, WebView.class).get(1);
        assertTrue(solution.isShown());
        assertEquals("7 + 8 = <b>15</b>.", shadowOf(solution).getLastLoadDataWithBaseURL().data);
        tagged(practice, QuestionView.TAG_HIDE).performClick();
        assertFalse(solution.isShown());

        tagged(practice, QuestionView.TAG_NEXT).performClick();
        // Next moves to question 2, where option 1 is right.
        assertNotNull(text(practice, "Ques: 2 / 5"));
        touch(option(practice, 1));
        assertNotNull(text(practice, "Correct"));
        tagged(practice, QuestionView.TAG_PREVIOUS).performClick();
        // Going back shows question 1's stored wrong answer again.
        assertEquals(Constants.QUIZ_INCORRECT, optionColour(practice, 1));

        press(practice, "Summary");
        // Five questions with two answered leaves three.
        assertNotNull(text(practice, "3 questions are yet to be attempted"));
        ListView questions = find(practice, ListView.class).get(0);
        // Summary rows take the answer colours: question 1 wrong, question 2 right, question 3
        // untouched.
        assertEquals(Constants.QUIZ_INCORRECT, colour(questions.getChildAt(0)));
        assertEquals(Constants.QUIZ_CORRECT, colour(questions.getChildAt(1)));
        assertEquals(Constants.QUIZ_UNSELECTED, colour(questions.getChildAt(2)));
        press(practice, "Question");
        assertNotNull(text(practice, "Ques: 1 / 5"));

        press(practice, "Summary");
        // Tapping row 3 flips back to that question, shown as 4 of 5 because rows count from 0.
        tapRow(find(practice, ListView.class).get(0), 3);
        idle(1000);
        assertNotNull(text(practice, "Ques: 4 / 5"));

        practice.onBackPressed();
        assertTrue(practice.isFinishing());
        // Back finishes practice; returning to the topic list must reload it, showing two
        // attempted and a Reset button.
        comeBack(topics);
        assertTrue(row(topics, 0).contains("Attempted : 2"));
        assertNotNull(text(topics, "Reset"));
        Activity again = open(topics, 0);
        // Reopening the topic restores the first answer with its marks.
        assertEquals(Constants.QUIZ_INCORRECT, optionColour(again, 1));
        assertEquals(Constants.QUIZ_CORRECT, optionColour(again, 3));
    }

    @Test
    public void resetClearsOneTopicOrAll() throws Exception {
        Activity topics = section(0);
        answerFirstQuestion(open(topics, 0), 3);
        answerFirstQuestion(open(topics, 1), 2);
        // Arithmetic and Geometry now have one answer each.
        comeBack(topics);

        text(topics, "Reset").performClick();
        assertEquals(Arrays.asList("All", "Arithmetic", "Geometry", "Algebra"), Arrays.asList(shadowOf(dialog()).getItems()));
        // The dialog lists All first, so item 1 resets Arithmetic alone and Geometry keeps its
        // answer.
        shadowOf(dialog()).clickOnItem(1);
        idle(100);
        assertTrue(row(topics, 0).contains("Attempted : 0"));
        assertTrue(row(topics, 1).contains("Attempted : 1"));

        text(topics, "Reset").performClick();
        shadowOf(dialog()).clickOnItem(0);
        idle(100);
        assertTrue(row(topics, 1).contains("Attempted : 0"));
        // After everything is reset nothing is attempted, and Reset is no longer shown.
        assertNull(text(topics, "Reset"));
    }

    @Test
    public void bookmarkedQuestionsBecomeANamedGroup() throws Exception {
        Activity practice = open(section(0), 0);
        tagged(practice, QuestionView.TAG_BOOKMARK).performClick();
        // The bookmark button goes away on a bookmarked question, returns on the next one and is
        // gone again on going back.
        assertNull(tagged(practice, QuestionView.TAG_BOOKMARK));
        tagged(practice, QuestionView.TAG_NEXT).performClick();
        assertNotNull(tagged(practice, QuestionView.TAG_BOOKMARK));
        tagged(practice, QuestionView.TAG_PREVIOUS).performClick();
        assertNull(tagged(practice, QuestionView.TAG_BOOKMARK));
        practice.onBackPressed();

        Activity groups = section(3);
        // Bookmarks not yet named appear as one row titled Unsaved.
        assertTrue(row(groups, 0).containsAll(Arrays.asList("Unsaved", "Total Questions : 1")));
        saveUnsavedAs(groups, "   ");
        // A blank name is refused and the group stays unsaved.
        assertNotNull(text(groups, "1 Unsaved"));
        // This name is refused as well: the group stays unsaved and no toast appears.
        saveUnsavedAs(groups, "Week 1/2");
        assertNotNull(text(groups, "1 Unsaved"));
        assertTrue(row(groups, 0).containsAll(Arrays.asList("Unsaved", "Total Questions : 1")));
        assertNull(ShadowToast.getLatestToast());
        saveUnsavedAs(groups, "Mine");
        // A valid name saves with a toast, and the row takes that name.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertNull(text(groups, "1 Unsaved"));
        assertTrue(row(groups, 0).containsAll(Arrays.asList("Mine", "Total Questions : 1")));

        Activity group = open(groups, 0);
        assertNotNull(text(group, "Ques: 1 / 1"));
        assertNotNull(text(group, "1) 13"));
        // Inside a group the bookmark button is not offered.
        assertNull(tagged(group, QuestionView.TAG_BOOKMARK));
        group.onBackPressed();

        text(groups, "Delete").performClick();
        assertEquals(Arrays.asList("Mine"), Arrays.asList(shadowOf(dialog()).getItems()));
        shadowOf(dialog()).clickOnItem(0);
        // Deleting the only group leaves no bookmarks at all.
        assertEquals(0, BookmarkDataSingleton.getInstance(groups).getBookmarkCount());
    }

    @Test
    public void eachGroupCanBeDeletedInTurn() throws Exception {
        BookmarkDataSingleton bookmarks = BookmarkDataSingleton.getInstance(home());
        for (String title : new String[] {"One", "Two"}) {
            // Questions added before addToBookmarkList form the group it names, so each title here
            // gets one question.
            bookmarks.addToQuestionList(new JSONObject().put("ques", title), "arithmetic", 0);
            bookmarks.addToBookmarkList(title);
        }

        deleteNewestTwice(section(3), "Two", "One");
        assertEquals(0, bookmarks.getBookmarkCount());
    }

    private static void saveUnsavedAs(Activity groups, String name) {
        text(groups, "1 Unsaved").performClick();
        saveName(name);
    }

    @Test
    public void practiceAndBookmarksComeBackAfterARestart() throws Exception {
        Activity practice = open(section(0), 0);
        tagged(practice, QuestionView.TAG_BOOKMARK).performClick();
        answerFirstQuestion(practice, 3);
        // Leaving home pauses it, and MainActivity's onPause writes the lists to storage.
        leave(lastHome);

        // Clearing the singletons here acts like a new process, so what follows is read back from
        // files.
        freshStart();
        assertTrue(row(section(0), 0).contains("Attempted : 1"));
        Activity groups = section(3);
        assertTrue(row(groups, 0).containsAll(Arrays.asList("Unsaved", "Total Questions : 1")));
        assertNotNull(text(groups, "1 Unsaved"));
    }

    @Test
    public void emptyStoredFilesStartAfresh() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each store starts as an empty file; the lists must then read as empty instead of
        // failing.
        for (String file : new String[] {"PracticeList", "SavedList", "B00kmarkList", "B00kmark_UNSAVED", "Questi0nAddress"})
            app.openFileOutput(file + "_12Dec2220071.json", Context.MODE_PRIVATE).close();

        assertTrue(row(section(0), 0).contains("Attempted : 0"));
        section(2);
        assertEquals("Saved Quiz list is empty", shadowOf(dialog()).getMessage().toString());
        section(3);
        assertEquals("Question Groups list is empty", shadowOf(dialog()).getMessage().toString());
    }

    private static QuizData practiceOf(Activity activity, String file, int mode, String title) {
        Bundle extras = new Bundle();
        extras.putInt("MODE", mode);
        extras.putString("DATA_FILE_NAME", file);
        extras.putString("TITLE", title);
        QuizData quiz = new QuizData(activity, extras);
        quiz.prepareForQuizStart();
        return quiz;
    }

    @Test
    public void storedAnswersAreRestoredOnlyFromPairedLists() throws Exception {
        MainActivity home = home();
        PracticeDataSingleton records = PracticeDataSingleton.getInstance(home);
        records.addToPracticeList(new JSONObject().put("questions", "1:4").put("answers", "2:3"), "arithmetic");
        // Geometry has two question numbers but only one answer, so nothing pairs.
        records.addToPracticeList(new JSONObject().put("questions", "1:4").put("answers", "2"), "geometry");

        QuizData paired = practiceOf(home, "arithmetic", 0, "Arithmetic");
        assertEquals(2, paired.getSelectedAnswer(0));
        // Question numbers are 1-based and indexes 0-based: question 4's answer 3 is read at index
        // 3.
        assertEquals(3, paired.getSelectedAnswer(3));
        assertEquals(2, paired.getAnsweredCount());
        // Both restored answers count as attempted but neither counts as correct.
        assertEquals(0, paired.getCorrectCount());

        assertEquals(0, practiceOf(home, "geometry", 0, "Geometry").getAnsweredCount());
    }

    @Test
    public void groupIndexesCountNewestFirstAndUnsavedComesFirst() throws Exception {
        BookmarkDataSingleton bookmarks = BookmarkDataSingleton.getInstance(home());
        bookmarks.addToQuestionList(new JSONObject().put("ques", "a"), "Arithmetic", 0);
        bookmarks.addToBookmarkList("Older");
        bookmarks.addToQuestionList(new JSONObject().put("ques", "b"), "Arithmetic", 1);
        bookmarks.addToQuestionList(new JSONObject().put("ques", "c"), "Arithmetic", 2);
        bookmarks.addToBookmarkList("Newer");

        // Three questions make two groups: Older holds a, and Newer holds b and c.
        assertEquals(2, bookmarks.getBookmarkCount());
        assertEquals(Arrays.asList("Newer", "Older"), Arrays.asList(bookmarks.getTitleArray()));
        // Index 0 is the newest group, so it is Newer with its two questions.
        assertEquals("Newer", bookmarks.getDataFileName(0));
        assertEquals(2, bookmarks.getQuestionCount(0));
        assertEquals("Older", bookmarks.getBookmarkTitle(1));

        bookmarks.addToQuestionList(new JSONObject().put("ques", "d"), "Geometry", 0);
        assertEquals(3, bookmarks.getBookmarkCount());
        // A question added with no group forms Unsaved, which takes index 0 and moves each named
        // group one index higher.
        assertEquals(Arrays.asList("Unsaved", "Newer", "Older"), Arrays.asList(bookmarks.getTitleArray()));
        assertEquals("Unsaved", bookmarks.getBookmarkTitle(0));
        assertEquals("Older", bookmarks.getDataFileName(2));
        assertTrue(bookmarks.isQuestionBookmarked("Geometry", 0));
        // Only the pending Unsaved questions are checked: Arithmetic 0 belongs to Older yet reads
        // false.
        assertFalse(bookmarks.isQuestionBookmarked("Arithmetic", 0));

        bookmarks.deleteBookmarkAtIndex(2);
        assertEquals(Arrays.asList("Unsaved", "Newer"), Arrays.asList(bookmarks.getTitleArray()));
        // Deleting index 0 removes the Unsaved group.
        bookmarks.deleteBookmarkAtIndex(0);
        assertEquals(Arrays.asList("Newer"), Arrays.asList(bookmarks.getTitleArray()));
    }

    @Test
    public void aTitleAlreadyUsedGetsATimeSuffix() throws Exception {
        BookmarkDataSingleton bookmarks = BookmarkDataSingleton.getInstance(home());
        bookmarks.addToQuestionList(new JSONObject().put("ques", "a"), "Arithmetic", 0);
        bookmarks.addToBookmarkList("Mine");

        // Names clash regardless of case, so "mine" meets "Mine" and gets the given time as a
        // suffix; a free name comes back unchanged.
        assertEquals("mine_1000", bookmarks.getUniqueTitle("mine", 1000));
        assertEquals("Yours", bookmarks.getUniqueTitle("Yours", 1000));
        bookmarks.addToQuestionList(new JSONObject().put("ques", "b"), "Arithmetic", 1);
        bookmarks.addToBookmarkList("Mine");
        // A clashing group name gets a numeric suffix from the current time.
        assertTrue(bookmarks.getBookmarkTitle(0).matches("Mine_\\d+"));
    }
}
