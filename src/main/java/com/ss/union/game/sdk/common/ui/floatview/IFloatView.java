package com.ss.union.game.sdk.common.ui.floatview;

/**
 * A float view follows its activity's life.
 */
public interface IFloatView {
    /**
     * Called as its activity resumes, pauses and is destroyed, matching those activity callbacks.
     */
    void onResumed();

    void onPaused();

    void onDestroyed();
}
