/*
 * Empty shadows that Robolectric loads in place of its own, leaving TabHost and TabSpec behaviour
 * to the framework classes, so tests see real tab indicators.
 */
package com.pelleren;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowTabHost and its TabSpec shadow with none of their own methods, so
 * the real TabHost builds its tab indicator views (registered in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
