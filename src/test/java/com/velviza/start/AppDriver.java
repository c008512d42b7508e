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
public final class AppDriver {
    /** The screen in front. */
    public Activity current;

    private AppDriver() {
    }

    /** The window manager of the test that launched last (Robolectric makes a new one for each test). */
    private static android.view.WindowManagerGlobal windows;

    /** Starts the stand-in service and opens the splash screen with no session, as a fresh start. */
    public static AppDriver launch() throws Exception {
        // As an earlier test's process ends, its windows close: their lists let go of the
        // adapters' cursors, and a cursor that a finalizer closes later lays out no window of it
        // after its resources are finalized ("AssetManager has been destroyed").
        if (windows != null && windows != android.view.WindowManagerGlobal.getInstance()) {
            // The looper's reset after that test dropped its messages, a traversal's barrier
            // among them: a window that waited for its traversal waits no more.
            for (Object root : org.robolectric.util.ReflectionHelpers.<List<?>>getField(windows, "mRoots")) {
                org.robolectric.util.ReflectionHelpers.setField(root, "mTraversalScheduled", false);
            }
            for (View view : new ArrayList<View>(org.robolectric.util.ReflectionHelpers.getField(windows, "mViews"))) {
                windows.removeView(view, true);
            }
        }
        windows = android.view.WindowManagerGlobal.getInstance();
        freshProcess();
        StandInServer.start();
        VelvizaGlobalConfigData.sessionKey = null;
        AppDriver driver = new AppDriver();
        driver.current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return driver;
    }

    /**
     * Runs the main looper and waits for the app's calls and AsyncTasks, until the app starts
     * another screen of its own (true) or the app is idle (false): the main looper has nothing
     * due, no AsyncTask runs or waits and no call to the stand-in is open, seen twice 50 ms
     * apart with no task ended in between (a task handed to a waking pool thread shows in no
     * count for a moment). A delayed post (e.g. the splash screen's pause) is
     * run by moving the looper's clock on, up to 2.5 s of its time (the app's longest pause is
     * 2 s; a message bar stays 5 s).
     */
    public boolean settle(long timeoutMillis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long clockBudget = 2500;
        long quietSince = -1;
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        while (System.currentTimeMillis() - start < timeoutMillis) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app()).peekNextStartedActivity();
            while (next != null && !ours(next)) {
                shadowOf(app()).getNextStartedActivity();
                next = shadowOf(app()).peekNextStartedActivity();
            }
            if (next != null) {
                return true;
            }
            if (tasksBusy(pool) || !StandInServer.quietFor(0)) {
                quietSince = -1;
                Thread.sleep(5);
                continue;
            }
            Duration due = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            long wait = due.toMillis() - android.os.SystemClock.uptimeMillis();
            if (due.isZero() || wait > clockBudget) {
                if (quietSince == pool.getCompletedTaskCount()) {
                    return false;
                }
                quietSince = pool.getCompletedTaskCount();
                Thread.sleep(50);
                continue;
            }
            clockBudget -= Math.max(wait, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(wait, 1)));
        }
        return false;
    }

    /**
     * True while an AsyncTask runs or waits: a task is queued, or a pool thread is anywhere but
     * in the pool's wait for its next task (a thread that was just started has not yet taken its
     * first task, so the pool's own counts miss it); or while a background looper (e.g. the day
     * view's event loader) has a message due or is running one.
     */
    private static boolean tasksBusy(java.util.concurrent.ThreadPoolExecutor pool) {
        if (!pool.getQueue().isEmpty()) {
            return true;
        }
        for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()
                    && (!looper.getQueue().isIdle() || looper.getThread().getState() == Thread.State.RUNNABLE)) {
                return true;
            }
        }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().startsWith("AsyncTask #")
                    && java.util.Arrays.stream(thread.getValue()).noneMatch(f -> "getTask".equals(f.getMethodName()))) {
                return true;
            }
        }
        return false;
    }

    /** Opens the last screen of this app that was started; false when none was. */
    public boolean next() throws ClassNotFoundException {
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
    public Activity follow(int max, long timeoutMillis) throws Exception {
        for (int i = 0; i < max && settle(timeoutMillis) && next(); i++) {
            // each pass opens the next screen
        }
        return current;
    }

    /** Types the e-mail and password into the sign-in screen and taps "sign in". */
    public void signIn(String email, String password) {
        ((EditText) current.findViewById(R.id.et_signin_email)).setText(email);
        ((EditText) current.findViewById(R.id.et_signin_password)).setText(password);
        current.findViewById(R.id.bt_signin).performClick();
    }

    /**
     * Taps the shown view with exactly this text (in a dialog over the screen first): a row of a
     * list or grid is clicked as that list's item, any other view through its nearest clickable
     * parent. Then settles. False when no such view is shown.
     */
    public boolean tap(String text) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
        view = view != null ? view : withText(current.getWindow().getDecorView(), text);
        if (view == null) {
            return false;
        }
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable()) {
                v.performClick();
                break;
            }
        }
        settle(3000);
        return true;
    }

    /**
     * Picks the toolbar's options-menu item (sub-menus included) with this title, as a tap on it
     * does; then settles. False when the menu holds no visible such item.
     */
    public boolean menu(String title) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.Toolbar bar = find(current.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        android.view.MenuItem item = bar == null ? null : menuItem(bar.getMenu(), title);
        if (item == null) {
            return false;
        }
        current.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
        settle(3000);
        return true;
    }

    /** The titles of the toolbar's visible options-menu items (sub-menus included). */
    public List<String> menuTitles() {
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.Toolbar bar = find(current.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        List<String> out = new ArrayList<>();
        if (bar != null) {
            titles(bar.getMenu(), out);
        }
        return out;
    }

    private static void titles(android.view.Menu menu, List<String> out) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                out.add(String.valueOf(menu.getItem(i).getTitle()));
                if (menu.getItem(i).hasSubMenu()) {
                    titles(menu.getItem(i).getSubMenu(), out);
                }
            }
        }
    }

    /** Types the query into the toolbar's search box (a menu item's SearchView) and submits it. */
    public boolean search(String query) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.Toolbar bar = find(current.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        android.view.Menu menu = bar == null ? null : bar.getMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            View box = android.support.v4.view.MenuItemCompat.getActionView(item);
            if (item.isVisible() && box instanceof android.support.v7.widget.SearchView) {
                item.expandActionView();
                ((android.support.v7.widget.SearchView) box).setQuery(query, true);
                settle(3000);
                return true;
            }
        }
        return false;
    }

    private static android.view.MenuItem menuItem(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null && title.contentEquals(item.getTitle())) {
                return item;
            }
            android.view.MenuItem sub = item.hasSubMenu() && item.isVisible() ? menuItem(item.getSubMenu(), title) : null;
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    /** Picks the entry (by its text) of the first shown drop-down (Spinner, in a dialog first) that offers it; then settles. */
    public boolean choose(String entry) throws InterruptedException {
        List<android.widget.Spinner> spinners = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            all(dialog.getWindow().getDecorView(), android.widget.Spinner.class, spinners);
        }
        all(current.getWindow().getDecorView(), android.widget.Spinner.class, spinners);
        for (android.widget.Spinner spinner : spinners) {
            for (int i = 0; spinner.isShown() && spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                    settle(3000);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps the shown row of a list or grid (the drawer's included) that shows exactly this text,
     * skipping the same text elsewhere (e.g. the toolbar title); then settles. False when none.
     */
    public boolean tapItem(String text) throws InterruptedException {
        List<TextView> views = new ArrayList<>();
        all(current.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            for (View v = view; view.isShown() && text.contentEquals(view.getText()) && v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    settle(3000);
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the date field and sets the date picker that opens to the day (month 1-12), then OK. */
    public void pickDate(View field, int year, int month, int day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the time field and sets the time picker that opens to hour:minute (0-23), then OK. */
    public void pickTime(View field, int hour, int minute) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view of the screen that carries this tag (the forms tag each field "<tagName>~container"), or null. */
    public View tagged(Object tag) {
        List<View> views = new ArrayList<>();
        all(current.getWindow().getDecorView(), View.class, views);
        for (View view : views) {
            if (view.isShown() && tag.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    /** Taps into the shown text field whose hint is this text and types; false when none is shown. */
    public boolean type(String hint, String text) {
        List<EditText> fields = new ArrayList<>();
        all(current.getWindow().getDecorView(), EditText.class, fields);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            all(dialog.getWindow().getDecorView(), EditText.class, fields);
        }
        for (EditText field : fields) {
            if (field.isShown() && field.getHint() != null && hint.contentEquals(field.getHint())) {
                // As a tap into the field does (Robolectric's activity keeps its own focused view).
                field.requestFocus();
                shadowOf(current).setCurrentFocus(field);
                field.setText(text);
                return true;
            }
        }
        return false;
    }

    /** Taps the list's create button, waits for the form and types into it: a hint, its text, the next hint, ... */
    public void newRecord(String... hintsAndTexts) throws InterruptedException {
        current.findViewById(R.id.fab_createaction).performClick();
        settle(5000);
        for (int i = 0; i < hintsAndTexts.length; i += 2) {
            type(hintsAndTexts[i], hintsAndTexts[i + 1]);
        }
    }

    /** Taps the shown empty field (e.g. a date) whose hint is this text, then settles; false when none is shown. */
    public boolean tapHint(String hint) throws InterruptedException {
        List<TextView> fields = new ArrayList<>();
        all(current.getWindow().getDecorView(), TextView.class, fields);
        for (TextView field : fields) {
            if (field.isShown() && field.getText().length() == 0 && field.getHint() != null && hint.contentEquals(field.getHint())) {
                field.performClick();
                settle(3000);
                return true;
            }
        }
        return false;
    }

    /** The first shown view of the screen with this id (a hidden fragment's view of the same id is skipped), or null. */
    public View shown(int id) {
        List<View> views = new ArrayList<>();
        all(current.getWindow().getDecorView(), View.class, views);
        for (View view : views) {
            if (view.getId() == id && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Every view of the type under the view, in drawing order. */
    public static <T> void all(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drops the app's shared holders as a new process starts (as AppCommonUtil.clearAllInstance
     * does at logout): an earlier test's sign-in and config stay in them otherwise, e.g.
     * privilege flags that are only ever set, never cleared.
     */
    public static void freshProcess() {
        VelvizaGlobalConfigData.clearInstance();
        com.velviza.apptivoapp.data.DefaultConstants.clearInstance();
        com.velviza.customers.CustomerConstants.clearInstance();
        com.velviza.contacts.ContactConstants.clearInstance();
        com.velviza.leads.LeadConstants.clearInstance();
        com.velviza.opportunities.OpportunityConstants.clearInstance();
        com.velviza.cases.CaseConstants.clearInstance();
    }

    /** With a paid plan (the test's own call), opens the app and signs in as the stand-in's user: home. */
    public static AppDriver signedIn() throws Exception {
        StandInServer.setPaidPlan(true);
        AppDriver app = launch();
        app.follow(3, 30000);
        app.signIn("dana@demo-firm.test", "Demo#2024");
        app.follow(4, 60000);
        return app;
    }

    /**
     * Asks the stand-in service directly (as the app's session, not through the app), e.g.
     * service("dao/v6/contacts?a=getAll", "searchText", "Lee"): POSTs the name/value pairs and
     * returns the reply's text.
     */
    public static String service(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder("&sessionKey=" + VelvizaGlobalConfigData.sessionKey);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            body.append('&').append(java.net.URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(java.net.URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("velviza.server") + "/app/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Ends the drawer's closing slide (the app starts it on a tap; Robolectric never draws it to its end). */
    public void closeDrawer() {
        DrawerLayout drawer = find(current.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer != null) {
            drawer.closeDrawer(Gravity.START, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the navigation drawer when the screen has one; false otherwise. */
    public boolean openDrawer() {
        DrawerLayout drawer = find(current.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer == null) {
            return false;
        }
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return true;
    }

    /** The text of every shown TextView of the screen and of a dialog over it (hints in brackets). */
    public List<String> texts() {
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
    public void print() {
        System.out.println("=== " + current.getClass().getSimpleName() + " ===");
        for (String text : texts()) {
            System.out.println("  " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Draws the screen (and a dialog over it) into a PNG. */
    public void screenshot(File file) throws Exception {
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
