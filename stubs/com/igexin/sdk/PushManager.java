package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the push service's SDK, which no registry serves: LogoActivity only initializes it,
 * and this stand-in connects to nothing and delivers no pushes.
 */
public class PushManager {
    private static final PushManager pushManager = new PushManager();

    public static PushManager getInstance() {
        return pushManager;
    }

    public void initialize(Context context) {
    }
}
