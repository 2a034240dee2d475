/*
 * Full-screen dialog holding the splash layout; it cannot be cancelled, so Back does not close it,
 * and dismissSplash simply dismisses it.
 */
package com.norlerio.app;

import android.app.Activity;
import android.app.Dialog;

/**
 * Full-screen splash shown from the start until JS logs in or asks to hide it.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash);
        setCancelable(false);
    }

    public void dismissSplash() {
        dismiss();
    }
}
