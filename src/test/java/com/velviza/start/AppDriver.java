package com.velviza.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.SplashActivity;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app under Robolectric as a user would, against the stand-in CRM service: starts the
 * splash screen, runs the main looper while the app's background calls go out, follows each
 * screen the app starts, types into the sign-in form and reads what the screen shows.
 */
final class AppDriver {
    /** The screen in front. */
    Activity current;

    private AppDriver() {
    }

    /** Starts the stand-in service and opens the splash screen with no session, as a fresh start. */
    static AppDriver launch() throws Exception {
        StandInServer.start();
        VelvizaGlobalConfigData.sessionKey = null;
        AppDriver driver = new AppDriver();
        driver.current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return driver;
    }

    /**
     * Runs the main looper (clock included) and waits for the app's calls, until the app starts
     * another screen of its own (true) or, after two seconds, no call was open for 1.5 s (false).
     */
    boolean settle(long timeoutMillis) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < timeoutMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app()).peekNextStartedActivity();
            while (next != null && !ours(next)) {
                shadowOf(app()).getNextStartedActivity();
                next = shadowOf(app()).peekNextStartedActivity();
            }
            if (next != null) {
                return true;
            }
            if (System.currentTimeMillis() - start > 2000 && StandInServer.quietFor(1500)) {
                return false;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Opens the last screen of this app that was started; false when none was. */
    boolean next() throws ClassNotFoundException {
        Intent intent = null;
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            if (ours(i)) {
                intent = i;
            }
        }
        if (intent == null) {
            return false;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(screen, intent).setup().get();
        return true;
    }

    /** Settles and follows the started screens, at most max of them; returns the one in front. */
    Activity follow(int max, long timeoutMillis) throws Exception {
        for (int i = 0; i < max && settle(timeoutMillis) && next(); i++) {
            // each pass opens the next screen
        }
        return current;
    }

    /** Types the e-mail and password into the sign-in screen and taps "sign in". */
    void signIn(String email, String password) {
        ((EditText) current.findViewById(R.id.et_signin_email)).setText(email);
        ((EditText) current.findViewById(R.id.et_signin_password)).setText(password);
        current.findViewById(R.id.bt_signin).performClick();
    }

    /** Opens the navigation drawer when the screen has one; false otherwise. */
    boolean openDrawer() {
        DrawerLayout drawer = find(current.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer == null) {
            return false;
        }
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return true;
    }

    /** The text of every shown TextView of the screen and of a dialog over it (hints in brackets). */
    List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Prints the screen's name, its text and the latest toast. */
    void print() {
        System.out.println("=== " + current.getClass().getSimpleName() + " ===");
        for (String text : texts()) {
            System.out.println("  " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Draws the screen (and a dialog over it) into a PNG. */
    void screenshot(File file) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - box.getWidth()) / 2f, (bitmap.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                boolean hidden = text.getTransformationMethod() instanceof PasswordTransformationMethod;
                out.add(hidden ? text.getText().toString().replaceAll(".", "\u2022") : text.getText().toString());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                out.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean ours(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.velviza.");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
