/*
 * Checks the topic theory screens, the practice launch from them, and the About and web pages.
 * Topics are opened by clicking tagged images on the home screen and following the activity that
 * click starts. Each page is checked by the last URL its WebView loaded, and link handling by
 * calling the page's WebViewClient directly with both the string URL form and WebResourceRequest
 * objects.
 */
package com.pelleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelleren.views.NavigationBarView;
import com.pelleren.views.dao.TopicDataSingleton;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class TopicPagesTest extends AppTest {

    /**
     * Theory pages load from the views folder of the app assets, and the tests also open each
     * asset to prove it exists.
     */
    private static final String VIEWS = "file:///android_asset/views/";

    /** Taps topic image {@code index} of the home strip and opens the theory screen. */
    private Activity topic(int index) throws Exception {
        MainActivity home = home();
        // Topic images carry the tag 1000 plus their index, so topic 2 is the image tagged 1002.
        for (ImageView image : find(home, ImageView.class))
            if (Integer.valueOf(1000 + index).equals(image.getTag())) image.performClick();
        return follow(home);
    }

    private static String loaded(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void topicWithOneViewShowsItsPage() throws Exception {
        Activity theory = topic(0);

        assertNotNull(text(theory, "Arithmetic"));
        List<WebView> pages = find(theory, WebView.class);
        assertEquals(1, pages.size());
        assertEquals(VIEWS + "arithmetic_basics.html", loaded(pages.get(0)));
        assertNotNull(theory.getAssets().open("views/arithmetic_basics.html"));
    }

    @Test
    public void topicWithTwoViewsShowsATabForEach() throws Exception {
        Activity theory = topic(1);

        // With two titled views the screen uses a TabHost with one tab per view, each labelled
        // with its title, and the first tab showing.
        TabHost tabs = find(theory, TabHost.class).get(0);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals("Shapes", find(tabs.getTabWidget().getChildTabViewAt(0), TextView.class).get(0).getText().toString());
        assertEquals("Angles", find(tabs.getTabWidget().getChildTabViewAt(1), TextView.class).get(0).getText().toString());
        assertEquals(VIEWS + "geometry_shapes.html", loaded((WebView) tabs.getCurrentView()));

        tabs.setCurrentTab(1);
        assertEquals(VIEWS + "geometry_angles.html", loaded((WebView) tabs.getCurrentView()));
        assertNotNull(theory.getAssets().open("views/geometry_angles.html"));
    }

    @Test
    public void aViewWithoutATitleGetsNoTabAndTheNextStillShows() throws Exception {
        // Replacing view 0 of topic 1 with one that has html but no title, before the screen is
        // built, leaves only the Angles tab, which then shows first.
        TopicDataSingleton.getInstance(home()).getViewsForTopic(1).put(0, new JSONObject().put("html", "geometry_shapes"));
        Activity theory = topic(1);

        TabHost tabs = find(theory, TabHost.class).get(0);
        assertEquals(1, tabs.getTabWidget().getTabCount());
        assertEquals("Angles", find(tabs.getTabWidget().getChildTabViewAt(0), TextView.class).get(0).getText().toString());
        assertEquals(VIEWS + "geometry_angles.html", loaded((WebView) tabs.getCurrentView()));
    }

    @Test
    public void practiceButtonPractisesThatTopic() throws Exception {
        Activity theory = topic(2);
        // The button label includes its surrounding spaces, so the lookup needs them.
        text(theory, " Practice ").performClick();

        Intent practice = shadowOf(theory).peekNextStartedActivity();
        // Practice mode is 0 and COUNT arrives as a string; the practice screen then shows four
        // questions from the algebra file, with the first loaded as HTML data.
        assertEquals(0, practice.getIntExtra("MODE", -1));
        assertEquals("Algebra", practice.getStringExtra("TITLE"));
        assertEquals("algebra", practice.getStringExtra("DATA_FILE_NAME"));
        assertEquals("4", practice.getStringExtra("COUNT"));
        Activity questions = follow(theory);
        assertNotNull(text(questions, "Ques: 1 / 4"));
        WebView question = find(questions, WebView.class).get(0);
        assertTrue(shadowOf(question).getLastLoadDataWithBaseURL().data.startsWith("Solve x + 3 = 10."));
    }

    @Test
    public void aboutAndWebButtonsOpenTheirPagesAndLinksStayThere() throws Exception {
        MainActivity home = home();
        NavigationBarView bar = find(home, NavigationBarView.class).get(0);
        text(home, "About").performClick();
        Activity about = follow(home);

        assertNotNull(text(about, "About"));
        WebView aboutPage = find(about, WebView.class).get(0);
        assertEquals(VIEWS + "about.html", loaded(aboutPage));
        // Returning true from shouldOverrideUrlLoading keeps the link from loading, so the loaded
        // URL stays the about page.
        assertTrue(shadowOf(aboutPage).getWebViewClient().shouldOverrideUrlLoading(aboutPage, "http://localhost/other"));
        assertEquals(VIEWS + "about.html", loaded(aboutPage));

        // The first button of the navigation bar opens the web page at the web_url string.
        find(bar, Button.class).get(0).performClick();
        Activity web = follow(home);
        WebView webPage = find(web, WebView.class).get(0);
        String address = home.getString(R.string.web_url);
        assertEquals(address, loaded(webPage));
        assertTrue(webPage.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webPage).getWebViewClient().shouldOverrideUrlLoading(webPage, "http://localhost/other"));
        // A user's link tap is held back through both callback forms, while a server redirect from
        // the site address returns false and is allowed to load.
        assertTrue(shadowOf(webPage).getWebViewClient().shouldOverrideUrlLoading(webPage, request("http://localhost/other", false)));
        assertEquals(address, loaded(webPage));
        assertFalse(shadowOf(webPage).getWebViewClient().shouldOverrideUrlLoading(webPage, request(address + "moved", true)));
    }

    /** A navigation as newer platforms hand it to the page's client: a link, or the server's redirect. */
    private static WebResourceRequest request(String url, boolean redirect) {
        // hasGesture is set opposite to isRedirect, so a link counts as user-tapped and a redirect
        // does not.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return redirect; }
            public boolean hasGesture() { return !redirect; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
