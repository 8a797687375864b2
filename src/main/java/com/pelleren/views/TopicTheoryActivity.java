/*
 * Shows the theory pages of one topic, chosen by the TOPIC_COUNTER extra, under a navigation bar
 * whose Practice button starts a quiz. onCreate reads the topic's view entries from
 * TopicDataSingleton and builds the whole screen in code. Exactly one entry gets a single WebView;
 * any other count gets a TabHost with one WebView tab per entry. Each page is an HTML asset under
 * views/, named by the entry's "html" value. Both builders add to the root layout and anchor below
 * the navigation bar, so those two must exist before either builder runs, and each builder hides
 * the other's view if that view was built.
 */
package com.pelleren.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.pelleren.Constants;
import com.pelleren.views.dao.QuizListDataSingleton;
import com.pelleren.views.dao.TopicDataSingleton;

import org.json.JSONArray;

public class TopicTheoryActivity extends Activity implements View.OnClickListener {

    /**
     * Fixed id that lets the content views be placed below the bar with RelativeLayout.BELOW.
     */
    private static final int NAV_BAR_ID = 96;

    private RelativeLayout screenLayout = null;
    /**
     * Index of the topic, used both to read its theory entries and to pick the quiz list entry
     * that the Practice button opens.
     */
    private int topicCtr = 0;

    private JSONArray topicViewArr = null;
    private int tabCount = 0;

    private NavigationBarView navigationBar = null;
    private WebView webViewSingleOnly = null;
    private TabHost mTabHost = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Must run before the setContentView call at the end of onCreate, because a window feature
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A missing TOPIC_COUNTER reads as 0, the first topic, while a missing extras bundle makes
        // this line throw.
        topicCtr = extras.getInt("TOPIC_COUNTER");

        TopicDataSingleton topicData = TopicDataSingleton.getInstance(this);
        topicViewArr = topicData.getViewsForTopic(topicCtr);
        tabCount = topicViewArr.length();

        screenLayout = new RelativeLayout(this);
        screenLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        navigationBar = new NavigationBarView(this);
        navigationBar.setTitle(topicData.getTopicTitle(topicCtr));

        RelativeLayout.LayoutParams topNavParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        topNavParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        navigationBar.setId(NAV_BAR_ID);
        navigationBar.setLayoutParams(topNavParams);

        Button navRightBtn = navigationBar.setRightButton(" Practice ");
        navRightBtn.setOnClickListener(this);

        screenLayout.addView(navigationBar);

        // Zero entries also take the tab path, which then adds no tabs.
        if (tabCount == 1) {
            showWebView();
        } else {
            showTabsView();
        }

        setContentView(screenLayout);
    }

    private void showWebView() {
        // The view is built on the first call and reused afterwards, so a repeated call only makes
        // it visible again.
        if (webViewSingleOnly == null) {
            webViewSingleOnly = new WebView(this);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);

            params.addRule(RelativeLayout.BELOW, navigationBar.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            webViewSingleOnly.setLayoutParams(params);
            screenLayout.addView(webViewSingleOnly);

        } else {
            webViewSingleOnly.setVisibility(View.VISIBLE);
        }

        if (mTabHost != null) {
            mTabHost.setVisibility(View.GONE);
        }

        // Load the html file for this view
        try {
            // Only entry 0 is read; if it lacks an "html" key, the exception is swallowed and the
            // view shows no page.
            String htmlFileName = topicViewArr.getJSONObject(0).getString("html");
            webViewSingleOnly.loadUrl("file:///android_asset/views/" + htmlFileName + ".html");
        } catch (Exception e) {
        }
    }

    private void showTabsView() {
        // Tab strip height in pixels: 40 is multiplied by Constants.scale and rounded by adding
        // 0.5 before the int cast, so a scale of 1.5 gives 60.5, which is cast to 60.
        final int pad40 = (int) (40 * Constants.scale + 0.5f);

        if (mTabHost == null) {
            mTabHost = new TabHost(this, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);

            params.addRule(RelativeLayout.BELOW, navigationBar.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mTabHost.setLayoutParams(params);

            /*
             * The tab widget and the content frame are built in code with the
             * ids that TabHost.setup() looks for.
             */
            TabWidget tabWidget = new TabWidget(this);
            tabWidget.setId(android.R.id.tabs);

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

            mTabHost.addView(tabWidget, p);

            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setId(android.R.id.tabcontent);
            // TabHost is a FrameLayout, so its children overlap; this top padding of one tab
            // height keeps the pages below the tab strip.
            frameLayout.setPadding(0, pad40, 0, 0);

            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            mTabHost.addView(frameLayout, p);

            // setup() finds the two children by their ids, so it must come after both addView
            // calls.
            mTabHost.setup();

            screenLayout.addView(mTabHost);
        } else {
            // On reuse the old tabs are removed, so the loop below does not add them a second
            // time.
            mTabHost.clearAllTabs();
            mTabHost.setVisibility(View.VISIBLE);
        }

        if (webViewSingleOnly != null) {
            webViewSingleOnly.setVisibility(View.GONE);
        }

        for (int i = 0; i < tabCount; i++) {
            // The loop index becomes the tab's tag.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(String.valueOf(i));

            try {
                tabSpec.setIndicator(topicViewArr.getJSONObject(i).getString("title"));
                final String htmlFileName = topicViewArr.getJSONObject(i).getString("html");

                // TabHost calls the factory when it first shows the tab, so each tab's WebView and
                // page load are created lazily, each with the file name captured in its own
                // iteration.
                tabSpec.setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String tag) {
                        WebView webView = new WebView(getApplicationContext());
                        webView.loadUrl("file:///android_asset/views/" + htmlFileName + ".html");
                        return webView;
                    }
                });
            } catch (Exception e) {
                // An entry lacking a "title" or "html" key gets no tab, so later tabs sit one
                // index lower than their entries.
                continue;
            }
            mTabHost.addTab(tabSpec);
            // The indicator just added is the widget's last child, and it gets the same pad40
            // height used as the content padding.
            mTabHost.getTabWidget().getChildAt(mTabHost.getTabWidget().getTabCount() - 1).getLayoutParams().height = pad40;
        }

        // Selecting the first tab makes TabHost create that tab's page.
        mTabHost.setCurrentTab(0);
    }

    @Override
    public void onClick(View v) {
        // Practice opens quiz entry 0 of this topic's quiz list in SwitchViewController, passing
        // that entry's label, data file, count and duration as extras.
        QuizListDataSingleton quizListData = QuizListDataSingleton.getInstance(this);

        Intent intent = new Intent();
        intent.putExtra("SAVED_COUNTER", -1);
        intent.putExtra("MODE", 0);

        intent.putExtra("NAV_TITLE", "Questions");
        intent.putExtra("TITLE", quizListData.getLabel(topicCtr, 0));
        intent.putExtra("DATA_FILE_NAME", quizListData.getDataFile(topicCtr, 0));
        intent.putExtra("COUNT", quizListData.getCount(topicCtr, 0));
        intent.putExtra("DURATION", quizListData.getDuration(topicCtr, 0));
        // The target is named by package and class strings rather than by a class object.
        intent.setClassName("com.pelleren", "com.pelleren.views.SwitchViewController");

        startActivity(intent);
    }

}
