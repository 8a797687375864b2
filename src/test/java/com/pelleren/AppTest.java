package com.pelleren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the app as a user does: from the launcher, following each screen the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Drops the dao singletons, as a fresh process would; they then read back what was saved. */
    @Before
    public void freshStart() throws Exception {
        for (Class<?> c : new Class<?>[] {TopicDataSingleton.class, QuizDataSingleton.class, QuizListDataSingleton.class,
                PracticeDataSingleton.class, SavedListDataSingleton.class, BookmarkDataSingleton.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    protected MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that {@code from} asked for last, with its Intent. */
    protected Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Section row {@code mode} of the home screen, then the screen it opens. */
    protected Activity section(int mode) throws Exception {
        MainActivity home = home();
        tapRow(find(home, ListView.class).get(0), mode);
        return follow(home);
    }

    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    protected static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every view of the given type under the activity's content, in tree order. */
    protected static <T extends View> List<T> find(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
    }

    /** The shown TextView (a Button counts) whose text is exactly {@code text}. */
    protected static TextView text(Activity activity, String text) {
        for (TextView t : find(activity, TextView.class))
            if (t.isShown() && text.contentEquals(t.getText())) return t;
        return null;
    }
}
