package com.bribetor.androidnma.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the framework's TabHost.TabSpec run (see ShadowTabHost). */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
