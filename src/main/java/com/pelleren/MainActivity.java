/*
 * Builds the home screen in code rather than from a layout. A RelativeLayout stacks the navigation
 * bar, the topic strip and the section list using id-based BELOW rules. Every other screen is
 * started by an Intent that names its class as a string and carries extras for the target to read.
 * onPause is the one place the practice, saved-quiz and bookmark singletons are written out, so
 * their state survives only if this activity pauses.
 */
package com.pelleren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelleren.views.NavigationBarView;
import com.pelleren.views.TopicScrollLayout;
import com.pelleren.views.dao.BookmarkDataSingleton;
import com.pelleren.views.dao.PracticeDataSingleton;
import com.pelleren.views.dao.RootListViewAdapter;
import com.pelleren.views.dao.SavedListDataSingleton;

/**
 * Home screen: navigation bar, the strip of topic images and the list of sections. Row N of the
 * list opens QuizListView with MODE N. Leaving the screen writes the user's data to storage.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * Fixed ids that the BELOW rules use to find siblings, so two views sharing an id would stack
	 * wrongly.
	 */
	private static final int NAV_BAR_ID = 95;
	private static final int TOPIC_SCROLL_ID = 94;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, which is why setContentView
		// comes last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Every view converts dp to pixels with this, so it is set before any view is built.
		Constants.scale = getResources().getDisplayMetrics().density;

		RelativeLayout screenLayout = new RelativeLayout(this);

		NavigationBarView navigationBar = new NavigationBarView(this);
		navigationBar.setTitle(getString(R.string.app_name));
		navigationBar.setId(NAV_BAR_ID);
		RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		navParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		navigationBar.setLayoutParams(navParams);
		// Target classes are named by string, so renaming one still compiles but fails only when
		// the button is tapped.
		navigationBar.setLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName("com.pelleren", "com.pelleren.views.WebViewExternalActivity");
				intent.putExtra("WEB_URL", getString(R.string.web_url));
				startActivity(intent);
			}
		});
		navigationBar.setRightButton("About").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName("com.pelleren", "com.pelleren.views.WebViewCustomActivity");
				intent.putExtra("HTML_FILE", "about");
				intent.putExtra("TITLE", "About");
				startActivity(intent);
			}
		});
		screenLayout.addView(navigationBar);

		TopicScrollLayout topicScroll = new TopicScrollLayout(this);
		topicScroll.setId(TOPIC_SCROLL_ID);
		RelativeLayout.LayoutParams topicParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topicParams.addRule(RelativeLayout.BELOW, NAV_BAR_ID);
		topicScroll.setLayoutParams(topicParams);
		screenLayout.addView(topicScroll);

		ListView listView = new ListView(this);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		listParams.addRule(RelativeLayout.BELOW, TOPIC_SCROLL_ID);
		listView.setLayoutParams(listParams);
		// The adapter's rows are, in order, Questions, Quiz, Saved Quiz and Question Groups, so
		// tapping Saved Quiz sends MODE 2.
		listView.setAdapter(new RootListViewAdapter(this));
		listView.setOnItemClickListener(this);
		screenLayout.addView(listView);

		setContentView(screenLayout);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Intent intent = new Intent();
		intent.setClassName("com.pelleren", "com.pelleren.views.QuizListView");
		// The list position is passed unchanged, so reordering the adapter's rows changes which
		// section every mode opens.
		intent.putExtra("MODE", position);
		startActivity(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pausing also covers leaving for another screen; a later process reads these files back,
		// which is how practice answers and bookmarks outlive a restart.
		PracticeDataSingleton.getInstance(this).saveToFile();
		SavedListDataSingleton.getInstance(this).saveToFile();
		BookmarkDataSingleton.getInstance(this).saveToFile();
	}
}
