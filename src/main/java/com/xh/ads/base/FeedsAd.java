/*
 * Feeds ad unit with its own white-backed AdContainer placed at the box given when it is built.
 * createView supplies the content each time showFeeds runs, and the bounds, position and destroy
 * calls all act on that container.
 */
package com.xh.ads.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public abstract class FeedsAd extends AdUnit {
    protected AdContainer container = null;

    public FeedsAd(Activity activity, String slotid, String name, AdCallback callback, int x, int y, int width, int height) {
        super(slotid, name, callback);
        this.activity = activity;
        container = new AdContainer(activity, x, y, width, height);
        container.setAdBackgroundColor(Color.WHITE);
    }

    public abstract View createView();

    public void showFeeds(Activity activity) {
        try {
            View view = createView();
            // Clearing first leaves only the newly created view in the container.
            container.clearContent();
            container.setContent(view);
            container.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFeedsBounds(int x, int y, int width, int height) {
        container.setBounds(x, y, width, height);
    }

    public void setFeedsPosition(int y) {
        container.alignToBottom(y);
    }

    public void destroy() {
        if (container != null) {
            container.hide();
        }
    }

}
