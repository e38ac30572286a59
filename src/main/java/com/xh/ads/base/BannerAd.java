/*
 * Banner ad unit that owns an AdContainer placed at the box given when it is built. A concrete SDK
 * supplies the view through createView; showBanner puts it in the container and shows it, and the
 * bounds, position and destroy calls all act on that same container.
 */
package com.xh.ads.base;

import android.app.Activity;
import android.view.View;

public abstract class BannerAd extends AdUnit {
    protected AdContainer container = null;

    public BannerAd(Activity activity, String slotid, String name, AdCallback callback, int x, int y, int width, int height) {
        super(slotid, name, callback);
        this.activity = activity;
        container = new AdContainer(activity, x, y, width, height);

    }

   public abstract View createView();

   public void showBanner(Activity activity) {
       try {
           View view = createView();
           // A view that already has a parent is not added again, but the container is still
           // shown.
           if (view.getParent() == null) {
               container.setContent(view);
           }
           container.show(activity);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

    public void setBannerBounds(int x, int y, int width, int height) {
        container.setBounds(x, y, width, height);
    }



    public void setBannerPosition(int y) {
        container.alignToBottom(y);
    }

    public void destroy() {
        if (container != null) {
            container.hide();
        }
    }

}
