/*
 * Lets an Activity pass back presses, new intents and window-focus changes on to an implementer.
 */
package com.calbedor.plugin.attention.interfaces;

import android.content.Intent;

public interface IInteractionWithActivity {

    boolean onBackPressed();

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);
}
