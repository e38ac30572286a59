package com.ss.union.game.sdk.common.activityresult;

/**
 * The activity-result request a Result answers.
 */
public class InlineActivityResult {
}
