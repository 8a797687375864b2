/*
 * Builds a horizontal bar with one left button, a centred title and two right buttons, all created
 * hidden in the constructor. setTitle and the add methods set the text and make the view visible,
 * and the add methods also return the button so the caller can attach its own listener and tag.
 * Children are added in constructor order, which fixes the left-to-right order: left button,
 * title, right button 2, right button 1. The title's layout weight of 1 takes the spare width and
 * pushes both right buttons to the end.
 */
package com.pelleren.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleren.Constants;

/**
 * 
 * NAVIGATION BAR View which contains
 * 
 * Left button (optional) --- TITLE (optional) -- RIGHT BUTTON 2 (optional) -- RIGHT BUTTON 1 (optional)
 *
 */
public class QuizNavBarView  extends LinearLayout
{
	/**
	 * Kept so children can be created and drawables looked up after super() returns.
	 */
	private Context context = null ;
	TextView centerTitle = null ;
	Button rightButton1 = null ;
	Button rightButton2 = null ;
	Button leftButton = null ;
	
	
	public QuizNavBarView(Context context) 
	{
		super(context);
		this.context = context ;
		 setBackgroundColor(Constants.NAVIGATION_COLOR);
		 setOrientation(LinearLayout.HORIZONTAL);
		 
		 
		 // left button
		 createLeftBTN();
		 // title
		 createTitle();
		 
		 // add the right buttons
		 createRightButton2();
		 // Added after button 2, so button 1 is the rightmost child.
		 createRightButton1();
		 
	}
	
	private void createTitle()
	{		
		centerTitle = new TextView(this.context);
		// Converts 4 units to pixels with rounding: at scale 2 this is 8.5, truncated to 8.
		int padding = (int) ((4 * Constants.scale + 0.5f) ) ;
		centerTitle.setPadding(padding, padding, padding, padding);        
        centerTitle.setTextColor(Color.WHITE);
        centerTitle.setTextSize(20.0f);
        centerTitle.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
        
        LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(                  					
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1);
        
        // Weight 1 on these params lets the title fill the width the buttons leave, and CENTER
        // places the text in the middle of that space.
        bottomNavParams.gravity = Gravity.CENTER ;    
        centerTitle.setLayoutParams(bottomNavParams);
        // INVISIBLE, unlike the buttons' GONE, keeps the title's space in the row even before
        // setTitle is called.
        centerTitle.setVisibility(View.INVISIBLE);
        centerTitle.setGravity(Gravity.CENTER);
		addView(centerTitle);
	}
	
	
	public void setTitle(String title)
	{
		centerTitle.setText(title);
		centerTitle.setVisibility(View.VISIBLE);
	}
	
	
	private void createLeftBTN()
	{		
		leftButton = new Button (this.context);
		int padding = (int) ((4 * Constants.scale + 0.5f) ) ;
		leftButton.setPadding(padding, padding, padding, padding);			
		// Resolved by name at runtime; getIdentifier returns 0 when no drawable of that name is
		// found.
		int navBackground = this.context.getResources().getIdentifier("nav_button_black", "drawable", "com.pelleren");				 
		leftButton.setTextColor(Color.WHITE);
		leftButton.setTextSize(12);        
        leftButton.setShadowLayer(0.2f, 0, -1, Constants.NAV_BTN_SHADOW);        
        leftButton.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
        leftButton.setBackgroundResource(navBackground);        
        LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(                  					
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        
        bottomNavParams.gravity = Gravity.CENTER_VERTICAL ;    
        leftButton.setLayoutParams(bottomNavParams);
        // A GONE button takes no space, so an unused button does not shift the title.
        leftButton.setVisibility(View.GONE);
        leftButton.setGravity(Gravity.CENTER);
		addView(leftButton);
	}
	
	
	/**
	 * Can be called again to relabel the button, and it returns the same Button instance each
	 * time.
	 */
	public Button addLeftBTN(String title)
	{
		
		leftButton.setText(title);
		leftButton.setVisibility(View.VISIBLE);
		return leftButton;
	}
	
	
	private void createRightButton2()
	{		
		rightButton2 = new Button (this.context);
		int padding = (int) ((4 * Constants.scale + 0.5f) ) ;
		rightButton2.setPadding(padding, padding, padding, padding);			
		int navBackground = this.context.getResources().getIdentifier("nav_button", "drawable", "com.pelleren");				 
		// No text size is set here, so this button keeps the default size while the other two use
		// 12.
		rightButton2.setTextColor(Color.WHITE);
        rightButton2.setShadowLayer(0.2f, 0, -1, Constants.NAV_BTN_SHADOW);        
        rightButton2.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
        rightButton2.setBackgroundResource(navBackground);        
        LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(                  					
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        
        bottomNavParams.gravity = Gravity.CENTER_VERTICAL ;    
        rightButton2.setLayoutParams(bottomNavParams);
        rightButton2.setVisibility(View.GONE);
        rightButton2.setGravity(Gravity.CENTER);
		addView(rightButton2);
	}
	
	public Button addRightBTN2(String title)
	{
		rightButton2.setText(title);
		rightButton2.setVisibility(View.VISIBLE);
		return rightButton2;
	}
	
	
	private void createRightButton1()
	{		
		rightButton1 = new Button (this.context);
		int padding = (int) ((4 * Constants.scale + 0.5f) ) ;
		rightButton1.setPadding(padding, padding, padding, padding);			
        rightButton1.setTextSize(12);              
		int navBackground = this.context.getResources().getIdentifier("nav_button_orange", "drawable", "com.pelleren");				 
		rightButton1.setTextColor(Color.WHITE);
        rightButton1.setShadowLayer(0.2f, 0, -1, Constants.NAV_BTN_SHADOW);        
        rightButton1.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
        rightButton1.setBackgroundResource(navBackground);        
        LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams(                  					
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        
        bottomNavParams.gravity = Gravity.CENTER_VERTICAL ;    
        rightButton1.setLayoutParams(bottomNavParams);
        rightButton1.setGravity(Gravity.CENTER);
        rightButton1.setVisibility(View.GONE);
		addView(rightButton1);
	}
	
	public Button addRightBTN1(String title)
	{
		rightButton1.setText(title);
		rightButton1.setVisibility(View.VISIBLE);
		return rightButton1;
	}
}
