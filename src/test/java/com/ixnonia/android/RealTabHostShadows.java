package com.ixnonia.android;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost and LocalActivityManager start the map tab's activity under Robolectric,
 * whose own TabHost shadows fake addTab.
 */
public final class RealTabHostShadows {
    private RealTabHostShadows() {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /** ActivityThread.performLaunchActivity asks this with a system context that Robolectric lacks. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) { return false; }
    }
}
