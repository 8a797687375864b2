/*
 * Checks the home screen's section rows and its tagged topic images. It also checks the MODE sent
 * for a tapped row and that the section adapter rebinds a recycled row.
 */
package com.pelleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelleren.views.dao.RootListViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HomeScreenTest extends AppTest {

    private static final String[] SECTIONS = {"Questions", "Quiz", "Saved Quiz", "Question Groups"};

    @Test
    public void homeShowsSectionsAndTopicsAndOpensTheTappedSection() {
        MainActivity home = home();

        ListView sections = find(home, ListView.class).get(0);
        assertEquals(4, sections.getChildCount());
        for (int i = 0; i < SECTIONS.length; i++)
            assertEquals(SECTIONS[i], find(sections.getChildAt(i), TextView.class).get(0).getText().toString());

        List<ImageView> topics = new ArrayList<>();
        // Only ImageViews carrying a tag count as topics; there must be three, and each must have
        // an image loaded.
        for (ImageView image : find(home, ImageView.class))
            if (image.getTag() != null) topics.add(image);
        assertEquals(3, topics.size());
        for (ImageView topic : topics) assertNotNull(topic.getDrawable());

        tapRow(sections, 2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.pelleren.views.QuizListView", next.getComponent().getClassName());
        // Row 2 sends MODE 2; a result of -1 would mean the extra was absent.
        assertEquals(2, next.getIntExtra("MODE", -1));
    }

    @Test
    public void recycledSectionRowShowsItsOwnSection() {
        MainActivity home = home();
        RootListViewAdapter adapter = new RootListViewAdapter(home);
        View first = adapter.getView(0, null, null);

        // Row 0's view is passed as convertView for position 3, as ListView does when scrolling,
        // so the text must change to Question Groups rather than stay Questions.
        View reused = adapter.getView(3, first, null);

        assertEquals(SECTIONS[3], find(reused, TextView.class).get(0).getText().toString());
    }
}
