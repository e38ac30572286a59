/*
 * Receives the new Configuration whenever a configuration change is delivered.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.res.Configuration;

public interface IConfigurationChangedListener {
    void onConfigurationChanged(Configuration newConfig);
}
