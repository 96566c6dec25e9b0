package ru.dalvinia.m.mp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost and TabSpec run: Robolectric's default shadows of them keep
 * every tab's content on screen at once. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
