/*
 * Builds a colored title bar as a RelativeLayout: the constructor adds a centered bold white
 * title, and the button methods add bar buttons pinned to the left or right edge and centered
 * vertically. Each button call creates, adds and returns a new Button, so the caller attaches
 * listeners, and calling the same method twice leaves two buttons stacked on that side. Sizes
 * given in density-independent units are turned into pixels with Constants.scale.
 */
package com.pelleren.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelleren.Constants;

public class NavigationBarView extends RelativeLayout {

	/**
	 * Kept so the button methods, which run after construction, can create views and look up
	 * drawables.
	 */
	private Context context = null;
	TextView centerTitle = null;
	public NavigationBarView(Context _context) {
		super(_context);
		context = _context;
		setBackgroundColor(Constants.NAVIGATION_COLOR);
		
		centerTitle = new TextView(_context);
		// Multiplying by Constants.scale and adding 0.5 before truncating rounds to the nearest
		// pixel; with a scale of 1.5, 2 becomes 3 and 5 becomes 8.
		int padding_2 = (int)(2 * Constants.scale + 0.5f);
		int padding_5 = (int)(5 * Constants.scale + 0.5f);
		centerTitle.setPadding(padding_2, padding_5, padding_2, padding_5);
		centerTitle.setTextColor(Color.WHITE);
		centerTitle.setTextSize(20); 
		centerTitle.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		// The title is added first, so buttons added later are drawn above it wherever they
		// overlap.
		addView(centerTitle);
		
		LayoutParams centerTitle_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		centerTitle_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerTitle.setLayoutParams(centerTitle_lp);
		
		
	}

	/**
	 * Changes only the text; the title view itself is made once in the constructor.
	 */
	public void setTitle(String title) {
		centerTitle.setText(title);
	}
	
	public Button setRightButton(String title) {
		Button navBtn = new Button(context);
		int padding = (int)(2 * Constants.scale + 0.5f);
		navBtn.setPadding(padding, padding, padding, padding);
		// The drawable is looked up by name in package "com.pelleren". If no resource has that
		// name, getIdentifier returns 0 and setBackgroundResource(0) leaves the button without a
		// background.
		int resourceId = context.getResources().getIdentifier("nav_button_black", "drawable", "com.pelleren");
		navBtn.setTextColor(Color.WHITE);
		navBtn.setShadowLayer(0.2f, 0, -1, Constants.NAV_BTN_SHADOW);
		navBtn.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		navBtn.setBackgroundResource(resourceId);
		navBtn.setText(title);
		LayoutParams navBtn_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		navBtn_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		navBtn_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		navBtn.setLayoutParams(navBtn_lp);
		addView(navBtn);
		
		return navBtn;
	}
	
	public Button setLeftButton(String title) {
		Button navBtn = new Button(context);
		int padding = (int)(2 * Constants.scale + 0.5f);
		navBtn.setPadding(padding, padding, padding, padding);
		// Same recipe as setRightButton, but with a different drawable and pinned to the left
		// edge.
		int resourceId = context.getResources().getIdentifier("nav_button", "drawable", "com.pelleren");
		navBtn.setTextColor(Color.WHITE);
		navBtn.setShadowLayer(0.2f, 0, -1, Constants.NAV_BTN_SHADOW);
		navBtn.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		navBtn.setBackgroundResource(resourceId);
		navBtn.setText(title);
		LayoutParams navBtn_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		navBtn_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		navBtn_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		navBtn.setLayoutParams(navBtn_lp);
		addView(navBtn);
		
		return navBtn;
	}
	/**
	 * Variant with no text: the button shows only its named drawable as background.
	 */
	public Button setLeftButton() {
		Button navBtn = new Button(context);
		int padding = (int)(2 * Constants.scale + 0.5f);
		navBtn.setPadding(padding, padding, padding, padding);
		int resourceId = context.getResources().getIdentifier("nav_button_shoutoutii", "drawable", "com.pelleren");
		navBtn.setTextColor(Color.WHITE);
		navBtn.setShadowLayer(0.2f, 0, -1, Constants.NAV_BTN_SHADOW);
		navBtn.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
		navBtn.setBackgroundResource(resourceId);
		
		LayoutParams navBtn_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		navBtn_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		navBtn_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		navBtn.setLayoutParams(navBtn_lp);
		addView(navBtn);
		
		return navBtn;
	}
	
}
