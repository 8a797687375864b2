/*
 * Base class for Robolectric tests that drive the real activities. It starts each one through an
 * ActivityController and keeps the controller per activity for later lifecycle moves. It follows
 * the Intent an activity last started to build the next screen. Helpers find views by walking the
 * window's view tree and touch, tap or click them as a user would, advancing the paused main
 * looper so posted work and animations finish. Before each test the dao singletons are cleared, so
 * every test begins from what is stored.
 */
package com.pelleren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelleren.views.dao.BookmarkDataSingleton;
import com.pelleren.views.dao.PracticeDataSingleton;
import com.pelleren.views.dao.QuizDataSingleton;
import com.pelleren.views.dao.QuizListDataSingleton;
import com.pelleren.views.dao.SavedListDataSingleton;
import com.pelleren.views.dao.TopicDataSingleton;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the app as a user does: from the launcher, following each screen the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Drops the dao singletons, as a fresh process would; they then read back what was saved. */
    @Before
    public void freshStart() throws Exception {
        for (Class<?> c : new Class<?>[] {TopicDataSingleton.class, QuizDataSingleton.class, QuizListDataSingleton.class,
                PracticeDataSingleton.class, SavedListDataSingleton.class, BookmarkDataSingleton.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Every static non-final field is nulled, which catches the cached instance
                // whatever its name; state kept in a final static would carry over between tests.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * Only activities started through start() are kept here; leave and comeBack on any other
     * activity throw a NullPointerException.
     */
    private final Map<Activity, ActivityController<? extends Activity>> running = new HashMap<>();

    private <T extends Activity> T start(ActivityController<T> controller) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        T activity = controller.setup().get();
        running.put(activity, controller);
        return activity;
    }

    /** The home screen started last. */
    protected MainActivity lastHome;

    protected MainActivity home() {
        lastHome = start(Robolectric.buildActivity(MainActivity.class));
        return lastHome;
    }

    /** Starts the activity that {@code from} asked for last, with its Intent. */
    protected Activity follow(Activity from) throws Exception {
        // Robolectric removes the Intent as it returns it, so each follow consumes one; with none
        // pending, the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(Robolectric.buildActivity(type, intent));
    }

    /** The user leaves the activity (it pauses and stops). */
    protected void leave(Activity activity) {
        running.get(activity).pause().stop();
    }

    /** The user comes back to an activity that another one covered. */
    protected void comeBack(Activity activity) {
        running.get(activity).pause().stop().restart().start().resume();
        idle(100);
    }

    /** Section row {@code mode} of the home screen, then the screen it opens. */
    protected Activity section(int mode) throws Exception {
        return open(home(), mode);
    }

    /** Row {@code position} of a section list, then the screen it opens. */
    protected Activity open(Activity list, int position) throws Exception {
        tapRow(find(list, ListView.class).get(0), position);
        return follow(list);
    }

    /** The texts of row {@code position} of the activity's first list. */
    protected static List<String> row(Activity activity, int position) {
        List<String> texts = new ArrayList<>();
        for (TextView t : find(find(activity, ListView.class).get(0).getChildAt(position), TextView.class))
            texts.add(t.getText().toString());
        return texts;
    }

    protected static void tapRow(ListView list, int position) {
        // getChildAt counts laid-out children, so this matches adapter positions only while the
        // list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    protected static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant and point make a tap without starting a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    protected static void idle(long millis) {
        // The paused main looper runs posted work only when idled; advancing its clock also lets
        // delayed runnables and animations complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every view of the given type in the activity's window, in tree order. */
    protected static <T extends View> List<T> find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        // The walk is depth-first with each parent before its children, so get(0) is the outermost
        // match.
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
    }

    /** The row of option {@code n} (1 to 4) on the question screen, as the user touches it. */
    protected static View option(Activity activity, int n) {
        // Options are labelled "1) ", "2) " and so on; the view returned is the text's parent row,
        // which is the view the user touches.
        for (TextView t : find(activity, TextView.class))
            if (t.isShown() && t.getText().toString().startsWith(n + ") ")) return (View) t.getParent();
        return null;
    }

    /** The background colour of option {@code n}'s text. */
    protected static int optionColour(Activity activity, int n) {
        // Child 1 of the row is read, so the row layout must keep the option text at that index.
        return colour(((ViewGroup) option(activity, n)).getChildAt(1));
    }

    protected static int colour(View v) {
        // Throws ClassCastException for any background that is not a plain ColorDrawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The shown view carrying the given click tag. */
    protected static View tagged(Activity activity, int tag) {
        // Tags are compared as Integer, so a tag holding the same number as a String does not
        // match.
        for (View v : find(activity, View.class))
            if (v.isShown() && Integer.valueOf(tag).equals(v.getTag())) return v;
        return null;
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Deletes the newest row through Delete, twice, each time seeing only the rows still there. */
    protected static void deleteNewestTwice(Activity list, String newest, String older) {
        text(list, "Delete").performClick();
        assertEquals(Arrays.asList(newest, older), Arrays.asList(shadowOf(dialog()).getItems()));
        // The newest row is listed first, so item 0 deletes it and the second dialog lists only
        // the older one.
        shadowOf(dialog()).clickOnItem(0);
        text(list, "Delete").performClick();
        assertEquals(Arrays.asList(older), Arrays.asList(shadowOf(dialog()).getItems()));
        shadowOf(dialog()).clickOnItem(0);
    }

    /** Types a name into the dialog that asks for one and presses its SAVE button. */
    protected static void saveName(String name) {
        AlertDialog ask = dialog();
        find(ask.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        // The negative button is the one labelled SAVE, so this presses save rather than cancel.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
    }

    /** Taps a button by its text, then lets a flip animation run out. */
    protected static void press(Activity activity, String label) {
        text(activity, label).performClick();
        // Waiting a second of looper time lets the flip finish, so the next lookup sees the new
        // side shown.
        idle(1000);
    }

    /** The shown TextView (a Button counts) whose text is exactly {@code text}. */
    protected static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The TextView under {@code root} whose text is exactly {@code text}, shown where root is. */
    protected static TextView text(View root, String text) {
        // A view never attached to a window, such as a SummaryView built directly in a test,
        // reports isShown false, so in that case any matching text counts.
        for (TextView t : find(root, TextView.class))
            if ((t.isShown() || !root.isAttachedToWindow()) && text.contentEquals(t.getText())) return t;
        return null;
    }
}
