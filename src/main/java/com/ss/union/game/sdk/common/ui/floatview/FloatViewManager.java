/*
 * Keeps at most one live floating view per class in a process-wide singleton, keyed by the view's
 * class. create builds a view by reflection, records it, then runs its setup in order; get finds
 * it, and destroy or destroyAll call onDestroyed and drop the entry. A weak proxy is also offered
 * that forwards lifecycle calls only while its view is still reachable.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import com.ss.union.game.sdk.common.util.reflect.Reflect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FloatViewManager {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static FloatViewManager sInstance = new FloatViewManager();
    /**
     * Keyed by concrete class, so a later create for the same class replaces the stored view.
     */
    private Map<Class<? extends BaseFloatView>, BaseFloatView> mViews = new HashMap<>();

    public void destroyAll() {
        // A copy of the keys is walked, as destroy removes entries.
        for (Class<? extends BaseFloatView> key : new ArrayList<>(this.mViews.keySet())) {
            destroy(key);
        }
        this.mViews.clear();
    }

    /**
     * Forwards the IFloatView calls to a weakly held view and does nothing once that view is
     * collected.
     */
    static class WeakFloatViewProxy implements IFloatView {
        private WeakReference<IFloatView> mViewRef;

        public WeakFloatViewProxy(IFloatView view) {
            this.mViewRef = new WeakReference<>(view);
        }

        @Override
        public void onDestroyed() {
            if (this.mViewRef != null && this.mViewRef.get() != null) {
                this.mViewRef.get().onDestroyed();
            }
        }

        @Override
        public void onPaused() {
            if (this.mViewRef != null && this.mViewRef.get() != null) {
                this.mViewRef.get().onPaused();
            }
        }

        @Override
        public void onResumed() {
            if (this.mViewRef != null && this.mViewRef.get() != null) {
                this.mViewRef.get().onResumed();
            }
        }

        /**
         * Unchecked cast to the caller's type; returns null after the view is collected.
         */
        public <T extends IFloatView> T getView() {
            return (T) this.mViewRef.get();
        }
    }

    public static FloatViewManager getInstance() {
        return sInstance;
    }

    /**
     * Returns null when no view of that class is stored.
     */
    public IFloatView get(Class<? extends IFloatView> cls) {
        return this.mViews.get(cls);
    }

    public void destroy(Class<? extends IFloatView> viewClass) {
        IFloatView view = this.mViews.get(viewClass);
        if (view != null) {
            view.onDestroyed();
            // The entry is dropped only after onDestroyed returns; if it throws, the entry stays.
            this.mViews.remove(viewClass);
        }
    }

    /**
     * The target class needs a no-argument constructor for the reflective create. The view is
     * kept under its class, so get and destroy find it.
     */
    public <T extends BaseFloatView> T create(FloatIntent it) {
        T view = (T) Reflect.onClass(it.targetClass).create().get();
        mViews.put(it.targetClass, view);
        // attachIntent must come first because it sets the activity and root that onCreateView and
        // onViewCreated use.
        view.attachIntent(it);
        view.onCreateView();
        view.onViewCreated();
        return view;
    }
}
