/*
 * Drives the dialog framework end to end under Robolectric. A Screen fragment is handed to
 * OperationBuilder and shown inside the MainDialog fragment, which shownDialog finds by its tag
 * after the main looper idles. The screen's setup hooks append to the shared static events list,
 * so the tests can check the order they run in. Other tests cover popups that wait for an activity
 * and then follow one another, back navigation between pushed screens, non-cancelable dialogs,
 * toasts from a worker thread and the loading dialog.
 */
package com.ss.union.game.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogFrameworkTest {
    /**
     * Shared by every Screen instance, since a static nested class cannot reach the test's
     * instance fields. setUp clears it so each test sees only its own events.
     */
    private static final List<String> events = new ArrayList<String>();

    public static class Presenter extends BasePresenter {
        void say(String msg) {
            toast(msg);
        }
    }

    /** A screen in the framework, with a layout the app ships. */
    public static class Screen extends BaseFragment<String, Presenter> {
        @Override
        protected String getLayoutId() {
            // Returns a layout name, not a resource id; initView then looks up its text view by
            // the name lg_toast_common_content.
            return "lg_toast_common";
        }

        @Override
        protected boolean initArgument(Bundle arguments) {
            return true;
        }

        @Override
        protected Presenter initPresenter() {
            return new Presenter();
        }

        @Override
        protected void initView() {
            ((TextView) findViewById("lg_toast_common_content")).setText(getCallback());
            // getCallback returns the name given to setCallback in screen(), which is how the
            // tests tell screens apart in events.
            events.add("view " + getCallback());
        }

        @Override
        protected void initListener() {
            events.add("listener");
        }

        @Override
        protected void initData() {
            events.add("data");
        }

        @Override
        protected void loadData() {
            events.add("load");
        }
    }

    /**
     * Builds a Screen whose callback value is its name; no arguments bundle is set here.
     */
    private static Screen screen(String name) {
        Screen screen = new Screen();
        screen.setCallback(name);
        return screen;
    }

    private static MainDialog shownDialog(Activity activity) {
        // Showing is posted to the main looper, so the looper must be idled before the MainDialog
        // fragment exists under the tag lg_dialog; the lookup gives null if no fragment has that
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (MainDialog) activity.getFragmentManager().findFragmentByTag("lg_dialog");
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        events.clear();
    }

    @Test
    public void builderShowsTheScreenInMainDialogOnTheTopActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = screen("first");
        // showStatusBar is why hideStatusBar() is expected to be false below.
        new OperationBuilder(screen).showStatusBar().show();
        MainDialog dialog = shownDialog(activity);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(Arrays.asList(screen), dialog.findAllFragments());
        // The hooks run once each, in this order: initView, initListener, initData, loadData.
        assertEquals(Arrays.asList("view first", "listener", "data", "load"), events);
        assertFalse(dialog.hideStatusBar());
        // mPresenter is attached while the screen is shown, so its toast reaches the toast shadow.
        screen.mPresenter.say("attached");
        assertEquals("attached", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // After dismissal the presenter's toast does not appear, so the shown-toast count stays at
        // the one from the attached call.
        screen.mPresenter.say("detached");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
    }

    @Test
    public void popupsWaitForTheForegroundAndFollowOneAnother() {
        // Both popups are requested before any activity exists, so neither can show yet.
        new OperationBuilder(screen("early")).show();
        new OperationBuilder(screen("late")).show();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainDialog dialog = shownDialog(activity);
        // Once an activity appears, the later request is shown first.
        assertEquals(Arrays.asList("view late", "listener", "data", "load"), events);
        dialog.dismiss();
        // Dismissing the first dialog lets the queued one show; shownDialog idles the looper so it
        // gets created.
        assertTrue(shownDialog(activity).getDialog().isShowing());
        // Index 4 is the first event after the late screen's four hook events.
        assertEquals("view early", events.get(4));
    }

    @Test
    public void backPopsAPushedScreenAndDismissesAtTheRoot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen root = screen("root");
        new OperationBuilder(root).show();
        MainDialog dialog = shownDialog(activity);
        // Pushing hides the current screen rather than removing it, so two fragments remain.
        dialog.navigation(root, screen("pushed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dialog.findAllFragments().size());
        assertTrue(root.isHidden());
        // Back with two screens pops the top one and shows root again.
        SdkTestSupport.pressBack(dialog.getDialog());
        assertEquals(Arrays.asList(root), dialog.findAllFragments());
        assertFalse(root.isHidden());
        // The window is held before the second back so it can still be checked once dismissed.
        Dialog window = dialog.getDialog();
        SdkTestSupport.pressBack(window);
        assertFalse(window.isShowing());
    }

    @Test
    public void nonCancelableDialogStaysOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // cancelable(false) makes back leave the dialog showing.
        new OperationBuilder(screen("sticky")).cancelable(false).show();
        MainDialog dialog = shownDialog(activity);
        SdkTestSupport.pressBack(dialog.getDialog());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void toastFromABackgroundThreadShowsOnTheMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Called off the main thread; the toast only appears after the main looper is
                // idled below.
                ToastUtils.getInstance().toast("saved");
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("saved", content.getText().toString());
    }

    @Test
    public void loadingDialogShowsOnTheTopActivityAndDismisses() {
        // Returns null while there is no activity to show on.
        assertNull(LoadingUtils.showDialog());
        Robolectric.buildActivity(Activity.class).setup();
        Dialog loading = LoadingUtils.showDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // Back does not cancel the loading dialog.
        SdkTestSupport.pressBack(loading);
        assertTrue(loading.isShowing());
        LoadingUtils.dismissDialog(loading);
        assertFalse(loading.isShowing());
        // A null dialog is accepted without throwing.
        LoadingUtils.dismissDialog(null);
    }
}
