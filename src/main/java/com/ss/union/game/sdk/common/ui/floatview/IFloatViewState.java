package com.ss.union.game.sdk.common.ui.floatview;

/**
 * Where a float view was left, for the next time it shows.
 */
public interface IFloatViewState {
    /**
     * x and y are saved by separate calls, so a caller saving a move calls both.
     */
    void saveX(int x);

    void saveY(int y);
}
