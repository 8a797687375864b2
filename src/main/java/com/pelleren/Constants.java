/*
 * Shared static state for the views: a density factor that must be set before any dp-to-pixel
 * conversion, and fixed ARGB colours whose exact values the tests compare against view
 * backgrounds.
 */
package com.pelleren;

/**
 * Colours shared by the views, and the display density that turns dp into pixels. Option and
 * summary colours are light enough for black text; the navigation colour is dark for white text.
 */
public class Constants
{
	/** Display density, set by MainActivity at start. */
	public static float scale = 1.0f;

	public static final int NAVIGATION_COLOR      = 0xFF1F3A5F;
	public static final int NAV_BTN_SHADOW        = 0xFF000000;
	/**
	 * Marks an untouched option and an unattempted summary row; answered ones take QUIZ_CORRECT or
	 * QUIZ_INCORRECT instead.
	 */
	public static final int QUIZ_UNSELECTED       = 0xFFE0E0E0;
	public static final int QUIZ_SELECTED         = 0xFF9FC5F8;
	public static final int QUIZ_CORRECT          = 0xFF5CB85C;
	public static final int QUIZ_INCORRECT        = 0xFFE57373;
	public static final int SOLUTION_LBL_BKGROUND = 0xFF37474F;
	public static final int SUMMARY_BASE          = 0xFFF5F5DC;
	public static final int SUMMARY_HEADING_CLR   = 0xFFFFD54F;
	public static final int SUMMARY_DATA_CLR      = 0xFFFFFFFF;
}
