package com.example.e_signature;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/*
 * Robolectric's TabHost shadows add no tab views to the TabWidget: these empty ones let the real TabHost run
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * TabSpec gets its own empty shadow as well, so its real code runs too.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
