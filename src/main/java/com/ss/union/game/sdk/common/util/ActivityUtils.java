/*
 * Keeps an ordered list of the app's activities, oldest first, and fans lifecycle events out to
 * registered listeners. init seeds the list by reflection over the process's current activities,
 * then registers one application-wide callback. That callback keeps the list up to date and
 * forwards each event to a snapshot of the registered LifecycleCallbacks. One of those callbacks,
 * added by setupForegroundTracking, counts started activities and tells ForegroundListeners when
 * the count moves between zero and one. Before init succeeds, activityStack is null, so exit,
 * getTopActivity and getBottomActivity do nothing or return null.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityUtils {

  /**
   * Set only after both callbacks are registered, so a repeated init is a no-op, while a failed
   * one can be retried.
   */
  private static volatile boolean initialized;

  /**
   * Each activity is only asked to finish; the list itself shrinks later, through the pause and
   * destroy callbacks.
   */
  public static void exit() {
    if (activityStack != null) {
      for (Activity a : activityStack) {
        a.finish();
      }
    }
  }

  /**
   * Reads the activity records held by the framework's ActivityThread through reflection. Any
   * failure is swallowed, and the activities collected so far are returned, possibly none. The
   * order follows the iteration order of that internal map.
   */
  private static List<Activity> fetchActivities() {
    LinkedList<Activity> activities = new LinkedList<>();
    try {
      final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
      final Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
      method.setAccessible(true);
      final Object activityThread = method.invoke(null);
      final Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
      activitiesField.setAccessible(true);
      final Map<?, ?> records = (Map<?, ?>) activitiesField.get(activityThread);
      for (Map.Entry<?, ?> entry : records.entrySet()) {
        Object record = entry.getValue();
        final Field activityField = record.getClass().getDeclaredField("activity");
        activityField.setAccessible(true);
        final Activity activity = (Activity) activityField.get(record);
        activities.add(activity);
      }
    } catch (Throwable e) {
      // ignored
    }
    return activities;
  }

  /**
   * Index 0 holds the earliest activity that was added.
   */
  public static Activity getBottomActivity() {
    if (activityStack != null && activityStack.size() > 0) {
      return activityStack.get(0);
    }
    return null;
  }

  /**
   * The last element is the most recently added activity.
   */
  public static Activity getTopActivity() {
    if (activityStack != null && activityStack.size() > 0) {
      return activityStack.get(activityStack.size() - 1);
    }
    return null;
  }

  /**
   * No-op base so subclasses only override the callbacks they need.
   */
  public static abstract class LifecycleCallbacks implements
      Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  }

  /**
   * Copies the list under the class lock, which the static synchronized register methods also
   * hold, so dispatch can iterate while others register or unregister. Returns null when nothing
   * is registered.
   */
  private static LifecycleCallbacks[] getLifecycleCallbacks() {
    synchronized (ActivityUtils.class) {
      if (lifecycleCallbacks != null && lifecycleCallbacks.size() > 0) {
        LifecycleCallbacks[] lifecycleCallbacksTemp = new LifecycleCallbacks[lifecycleCallbacks.size()];
        return lifecycleCallbacks.toArray(lifecycleCallbacksTemp);
      }
    }
    return null;
  }

  /**
   * Null until init runs. After that, only the lifecycle callbacks registered in init change it.
   */
  private static List<Activity> activityStack;
  private static List<LifecycleCallbacks> lifecycleCallbacks = new ArrayList<ActivityUtils.LifecycleCallbacks>();

  /**
   * Number of activities started but not yet stopped.
   */
  private static int foregroundCount;

  /**
   * Activities started before init produced no onActivityStarted, so the count is seeded here. It
   * is 1 if the app already has a top activity and is in the foreground, otherwise 0.
   */
  private static void setupForegroundTracking() {
    if (getTopActivity() == null) {
      foregroundCount = 0;
    } else {
      if (ProcessUtils.appIsForeground()) {
        foregroundCount = 1;
      } else {
        foregroundCount = 0;
      }
    }

    // Registered through this class's own list, so it only receives events that the application
    // callback in init forwards.
    registerActivityLifecycleCallbacks(new LifecycleCallbacks() {

      @Override
      public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        foregroundCount--;
        // Only the change from 1 to 0 reports background. For example, with two started
        // activities, stopping one leaves the count at 1 and no callback fires.
        if (foregroundCount == 0) {
          ForegroundListener[] listeners = getForegroundListeners();
          if (listeners != null && listeners.length > 0) {
            for (ForegroundListener listener : listeners) {
              if (listener != null) {
                listener.onBackground();
              }
            }
          }
        }
      }

      @Override
      public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        foregroundCount++;
        // Only the change from 0 to 1 reports foreground; a second activity starting takes the
        // count to 2 silently.
        if (foregroundCount == 1) {
          ForegroundListener[] listeners = getForegroundListeners();
          if (listeners != null && listeners.length > 0) {
            for (ForegroundListener listener : listeners) {
              if (listener != null) {
                listener.onForeground(activity);
              }
            }
          }
        }
      }
    });
  }

  /**
   * With a null context, falls back to GlobalApplicationUtils. If that is also null, it returns
   * without marking itself initialized.
   */
  public static synchronized void init(Context context) {
    if (!initialized) {

      if (context == null) {
        context = GlobalApplicationUtils.getContext();
        if (context == null) {
          return;
        }
      }
      // Seeded before the callback is registered, because the callback methods use activityStack
      // without a null check.
      activityStack = fetchActivities();
      Application application = (Application) context.getApplicationContext();
      application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
          LifecycleCallbacks[] lifecycleCallbacks = getLifecycleCallbacks();
          if (lifecycleCallbacks != null && lifecycleCallbacks.length > 0) {
            for (LifecycleCallbacks cb : lifecycleCallbacks) {
              if (cb != null) {
                cb.onActivityStopped(activity);
              }
            }
          }
        }

        @Override
        public void onActivityStarted(Activity activity) {
          LifecycleCallbacks[] lifecycleCallbacks = getLifecycleCallbacks();
          if (lifecycleCallbacks != null && lifecycleCallbacks.length > 0) {
            for (LifecycleCallbacks cb : lifecycleCallbacks) {
              if (cb != null) {
                cb.onActivityStarted(activity);
              }
            }
          }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          LifecycleCallbacks[] lifecycleCallbacks = getLifecycleCallbacks();
          if (lifecycleCallbacks != null && lifecycleCallbacks.length > 0) {
            for (LifecycleCallbacks cb : lifecycleCallbacks) {
              if (cb != null) {
                cb.onActivitySaveInstanceState(activity, outState);
              }
            }
          }
        }

        @Override
        public void onActivityResumed(Activity activity) {
          LifecycleCallbacks[] lifecycleCallbacks = getLifecycleCallbacks();
          if (lifecycleCallbacks != null && lifecycleCallbacks.length > 0) {
            for (LifecycleCallbacks cb : lifecycleCallbacks) {
              if (cb != null) {
                cb.onActivityResumed(activity);
              }
            }
          }
          // Skips adding an activity that is already on top, so create followed by resume adds it
          // once. The check only looks at the top, so an activity lower in the list is appended
          // again.
          if (activityStack.size() <= 0 || getTopActivity() != activity) {
            activityStack.add(activity);
          }
        }

        @Override
        public void onActivityPaused(Activity activity) {
          LifecycleCallbacks[] lifecycleCallbacks = getLifecycleCallbacks();
          if (lifecycleCallbacks != null && lifecycleCallbacks.length > 0) {
            for (LifecycleCallbacks cb : lifecycleCallbacks) {
              if (cb != null) {
                cb.onActivityPaused(activity);
              }
            }
          }
          // Removing a finishing activity at pause means getTopActivity stops returning it before
          // onDestroy arrives.
          if (activity.isFinishing()) {
            activityStack.remove(activity);
          }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

          // Catches activities destroyed without finishing first; it removes an entry before the
          // callbacks are told.
          if (activityStack.contains(activity)) {
            activityStack.remove(activity);
          }
          LifecycleCallbacks[] lifecycleCallbacks = getLifecycleCallbacks();
          if (lifecycleCallbacks != null && lifecycleCallbacks.length > 0) {
            for (LifecycleCallbacks cb : lifecycleCallbacks) {
              if (cb != null) {
                cb.onActivityDestroyed(activity);
              }
            }
          }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
          LifecycleCallbacks[] lifecycleCallbacks = getLifecycleCallbacks();
          if (lifecycleCallbacks != null && lifecycleCallbacks.length > 0) {
            for (LifecycleCallbacks cb : lifecycleCallbacks) {
              if (cb != null) {
                cb.onActivityCreated(activity, savedInstanceState);
              }
            }
          }
          if (activityStack.size() <= 0 || getTopActivity() != activity) {
            activityStack.add(activity);
          }
        }
      });
      // Must follow the seeding of activityStack, because the initial foreground count depends on
      // getTopActivity.
      setupForegroundTracking();
      initialized = true;
    }
  }

  public interface ForegroundListener {
    void onForeground(Activity activity);

    void onBackground();
  }

  private static List<ForegroundListener> foregroundListeners = new ArrayList<ForegroundListener>();

  private static ForegroundListener[] getForegroundListeners() {
    synchronized (ActivityUtils.class) {
      if (foregroundListeners != null && foregroundListeners.size() > 0) {
        ForegroundListener[] temp = new ForegroundListener[foregroundListeners.size()];
        return foregroundListeners.toArray(temp);
      }
    }
    return null;
  }

  /**
   * Nulls and duplicates are accepted. Dispatch skips null entries, and a callback added twice is
   * called twice per event.
   */
  public static synchronized void registerActivityLifecycleCallbacks(LifecycleCallbacks callback) {
    lifecycleCallbacks.add(callback);
  }

  /**
   * Null listeners are dropped here, so dispatch never sees them.
   */
  public static synchronized void registerForegroundListener(ForegroundListener listener) {
    if (listener != null) {
      foregroundListeners.add(listener);
    }
  }

  /**
   * Returns the orientation in effect before the change, so the caller can restore it later. If
   * anything throws, it returns SCREEN_ORIENTATION_PORTRAIT instead.
   */
  public static int replaceOrientation(@NonNull Activity activity, int orientation) {
    try {
      int old = activity.getRequestedOrientation();
      if (old != orientation) {
        activity.setRequestedOrientation(orientation);
      }
      return old;
    } catch (Exception e) {
      LogUtils.log(ActivityUtils.class.getSimpleName(), "replaceOrientation fail: " + e.getMessage());
      e.printStackTrace();
      return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
  }

  public interface IActivityStartListener {
    void onSuccess();

    void onFail(Throwable e);
  }

  /**
   * Returns true and calls onSuccess once startActivity returns without throwing. Any Throwable
   * goes to onFail and the method returns false.
   */
  public static boolean startActivity(Context context, Intent targetIntent, IActivityStartListener listener) {
    if (context == null || targetIntent == null) {
      return false;
    }
    try {
      Activity activity = unwrap(context);
      if (activity == null) {
        // A context that does not unwrap to an Activity cannot start an activity in an existing
        // task, so the intent is given FLAG_ACTIVITY_NEW_TASK.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(targetIntent);
      if (listener != null) {
        listener.onSuccess();
      }
      return true;
    } catch (Throwable e) {
      if (listener != null) {
        listener.onFail(e);
      }
      return false;
    }
  }

  /**
   * Removes the first entry equal to the callback; the call has no effect if the callback is
   * absent.
   */
  public static synchronized void unregisterActivityLifecycleCallbacks(LifecycleCallbacks callback) {
    lifecycleCallbacks.remove(callback);
  }

  public static synchronized void unregisterForegroundListener(ForegroundListener listener) {
    foregroundListeners.remove(listener);
  }

  /**
   * Follows getBaseContext down through wrappers until it reaches an Activity. A chain that ends
   * at a non-wrapper context, such as the application's base context, yields null.
   */
  public static Activity unwrap(Context context) {
    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (context instanceof Activity) {
      return (Activity) context;
    }
    return null;
  }

  /**
   * Landscape and undefined orientations both return false.
   */
  public static boolean isPortrait(Context context) {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

}
