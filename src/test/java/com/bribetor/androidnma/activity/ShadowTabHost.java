package com.bribetor.androidnma.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's TabHost run under Robolectric in place of Robolectric's own shadow, which never
 * starts a tab's page: a tab's intent goes to its LocalActivityManager (ShadowLocalActivityManager).
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
