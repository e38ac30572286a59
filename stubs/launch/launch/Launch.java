/*
 * The start: starts the SDK server stand-in, creates and resumes AppActivity under Robolectric with
 * the other stand-ins, then plays the game's side from the script file named by -Dscript, one step
 * a line, and prints what happens. The ad host app starts absent ("host installed" installs it).
 * Run with: mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dscript=FILE
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bytedance.applog.AppLog;
import com.playgame.havefun.HostApp;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final Pattern CALL = Pattern.compile("(?:([\\w.]+)\\.)?(\\w+)\\((.*)\\)");
    private static final Pattern ARG = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,]+)\\s*(?:,|$)");
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    private final Set<Object> fragmentsSeen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private int dialogsSeen;
    private int hostAnswersSeen;
    private int toastsSeen;
    private int eventsSeen;
    private SdkServer server;

    @Test
    public void run() throws Exception {
        // The anonymous SecurityManager's checkExit prints the status and always throws
        // SecurityException. The JDK's SecurityManager throws there only when the exitVM
        // permission is denied. As a result, a System.exit call from the game or SDK surfaces as
        // an exception rather than ending the JVM that runs the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                System.out.println("exit> System.exit(" + status + ")");
                throw new SecurityException("exit");
            }

            // This empty checkPermission allows every permission. The JDK's SecurityManager
            // instead checks each one through the access controller and throws
            // AccessControlException when it is not granted.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        server = SdkServer.start();
        try {
            open(AppActivity.class, new Intent(Intent.ACTION_MAIN));
            settle(0);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                step(line.trim());
                settle(0);
            }
        } finally {
            server.stop();
            System.setSecurityManager(null);
        }
    }

    /** Opens an activity over the top one, which pauses. */
    private void open(Class<? extends Activity> type, Intent intent) {
        System.out.println("activity> " + type.getName());
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause();
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** An activity that finished over another is destroyed, and the one below it resumes. */
    private void closeFinished() {
        while (activities.size() > 1 && top().isFinishing()) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
            activities.get(activities.size() - 1).resume();
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    /** The latest dialog showing over the top activity; dialogs of activities below it are covered. */
    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && owner == top()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private View topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                View view = find(words[1]);
                if (!view.isShown() || !view.isEnabled()) {
                    System.out.println("tap> " + words[1] + (view.isShown() ? " is disabled" : " is hidden"));
                } else {
                    view.performClick();
                }
                break;
            case "link":
                TextView text = (TextView) find(words[1]);
                Spanned spanned = (Spanned) text.getText();
                ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
                Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
                links[Integer.parseInt(words[2])].onClick(text);
                break;
            case "server":
                setServer(words[1], new JSONTokener(words[2]).nextValue());
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(words[1]));
                break;
            case "permissions":
                ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                if (request == null) {
                    System.out.println("permissions> none requested");
                    break;
                }
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, words[1].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (words[1].equals("grant")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            case "host":
                if (words[1].equals("installed")) {
                    HostInstaller.install(RuntimeEnvironment.getApplication());
                } else if (words[1].equals("absent")) {
                    HostInstaller.remove(RuntimeEnvironment.getApplication());
                } else {
                    HostInstaller.virtual(words[1].equals("virtual"));
                }
                break;
            case "screen":
                printTexts("screen> ", topWindow());
                break;
            default:
                call(line);
        }
    }

    /** A view of the top window by id name; an unknown name gives the window's first text field. */
    private View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        }
        View view = id == 0 ? null : topWindow().findViewById(id);
        if (view == null) {
            view = firstEditText(topWindow());
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    private static View firstEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(String prefix, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(prefix, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Sets a public field of the SDK server stand-in, or one key of a JSON one ("gameOptions.appUpgrade"). */
    private void setServer(String name, Object value) throws Exception {
        String[] path = name.split("\\.", 2);
        Field field = SdkServer.class.getField(path[0]);
        if (path.length > 1) {
            ((JSONObject) field.get(server)).put(path[1], value);
        } else {
            field.set(server, value);
        }
    }

    /** A static call as the engine's reflection bridge makes it; the class defaults to AppActivity. */
    private void call(String line) throws Exception {
        Matcher call = CALL.matcher(line);
        if (!call.matches()) {
            throw new IllegalArgumentException("unknown step: " + line);
        }
        String className = call.group(1) == null ? "AppActivity" : call.group(1);
        Class<?> type = Class.forName(className.contains(".") ? className : "org.cocos2dx.javascript." + className);
        List<String> args = new ArrayList<String>();
        Matcher arg = ARG.matcher(call.group(3));
        while (!call.group(3).trim().isEmpty() && arg.find() && arg.group(1) != null) {
            args.add(arg.group(1).trim());
        }
        for (Method method : type.getMethods()) {
            if (method.getName().equals(call.group(2)) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = value(args.get(i), method.getParameterTypes()[i]);
                }
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("=> " + result);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no static method " + call.group(2) + " with " + args.size() + " arguments");
    }

    private static Object value(String text, Class<?> type) {
        if (type == String.class) {
            return text.startsWith("\"") ? text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\") : text;
        } else if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        throw new IllegalArgumentException("can't pass " + text + " as " + type);
    }

    /**
     * Runs the main looper, advancing its clock by ms in steps of 100 ms while about as much real time
     * passes for the GL thread and the network, and prints what they did.
     */
    private void settle(long ms) throws Exception {
        long moved = 0;
        do {
            long step = Math.min(ms - moved, 100);
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            moved += step;
            shadowOf(Looper.getMainLooper()).idle();
            String script;
            while ((script = Cocos2dxJavascriptJavaBridge.scripts.poll(step > 0 ? step : 200, TimeUnit.MILLISECONDS)) != null) {
                System.out.println("js> " + script);
                shadowOf(Looper.getMainLooper()).idle();
            }
            report();
        } while (moved < ms);
    }

    private void report() {
        closeFinished();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            System.out.println("dialog> " + dialogs.get(dialogsSeen).getClass().getName());
            printTexts("screen> ", dialogs.get(dialogsSeen).getWindow().getDecorView());
        }
        for (ActivityController<? extends Activity> activity : activities) {
            Fragment sdkDialog = activity.get().getFragmentManager().findFragmentByTag("lg_dialog");
            if (sdkDialog != null && sdkDialog.isAdded()) {
                for (Fragment fragment : sdkDialog.getChildFragmentManager().getFragments()) {
                    if (fragmentsSeen.add(fragment)) {
                        System.out.println("fragment> " + fragment.getClass().getName());
                    }
                }
            }
        }
        for (; hostAnswersSeen < HostApp.answers.size(); hostAnswersSeen++) {
            System.out.println("host> " + HostApp.answers.get(hostAnswersSeen));
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            View view = toasts.get(toastsSeen).getView();
            if (view != null) {
                printTexts("toast> ", view);
            } else {
                System.out.println("toast> " + ShadowToast.getTextOfLatestToast());
            }
        }
        for (; eventsSeen < AppLog.events.size(); eventsSeen++) {
            System.out.println("event> " + AppLog.events.get(eventsSeen).name + " " + AppLog.events.get(eventsSeen).params);
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String target = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction() + " " + started.getDataString();
            try {
                if (started.getComponent() != null) {
                    open(Class.forName(target).asSubclass(Activity.class), started);
                    continue;
                }
            } catch (ClassNotFoundException e) {
                // an app that isn't here
            }
            System.out.println("activity> " + target);
        }
    }
}
