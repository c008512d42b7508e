package com.velviza.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.code.yadview.DayView;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.start.AppDriver;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Steps the Activities tests share: a drawer item's view, the create button, the forms' fields. */
public final class Steps {
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private Steps() {
    }

    /** Signs in (paid plan), opens the drawer item and then the view of its menu (when not null). */
    public static AppDriver open(String drawerItem, String view) throws Exception {
        AppDriver app = AppDriver.signedIn();
        assertTrue(app.openDrawer());
        assertTrue(drawerItem, app.tapItem(drawerItem));
        // The tap closed the drawer; its slide runs as the screen draws, which nothing does here.
        ((DrawerLayout) app.current.findViewById(R.id.dl_navigation_view)).closeDrawer(Gravity.START, false);
        if (view != null) {
            assertTrue(view + " in " + app.texts(), app.tapItem(view));
        }
        return app;
    }

    /** Taps the "+" button on top (a list's own one under it is not the one a finger hits). */
    static void tapCreate(AppDriver app) throws InterruptedException {
        List<View> views = new ArrayList<>();
        AppDriver.all(app.current.getWindow().getDecorView(), View.class, views);
        View top = null;
        for (View view : views) {
            if (view.getId() == R.id.fab_createaction && view.isShown()) {
                top = view;
            }
        }
        top.performClick();
        app.settle(3000);
    }

    /** The form's value view of a field (its tag is the field's tag name). */
    static TextView field(AppDriver app, String tagName) {
        return (TextView) app.tagged(tagName);
    }

    /** The time half of a date-and-time field. */
    static TextView time(AppDriver app, String tagName) {
        return (TextView) app.tagged(tagName + "~container").findViewById(R.id.tv_time);
    }

    static void pickDate(AppDriver app, String tagName, LocalDate date) {
        app.pickDate(field(app, tagName), date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    /** Taps the toolbar's action (Create, Update ...) and waits for the reply. */
    static void save(AppDriver app, String title) throws InterruptedException {
        assertTrue(title + " in " + app.menuTitles(), app.menu(title));
        loaded(app);
    }

    /** Waits for the app's calls and then, at most 5 s more, for its progress overlay to close. */
    static void loaded(AppDriver app) throws InterruptedException {
        app.settle(5000);
        for (int i = 0; i < 50 && progressShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static boolean progressShown() {
        return ProgressOverlay.isProgressShowing();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void back(AppDriver app) throws InterruptedException {
        app.current.onBackPressed();
        loaded(app);
    }

    static void assertShows(AppDriver app, String... texts) {
        List<String> shown = app.texts();
        for (String text : texts) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    /** The calendar's day view in sight. */
    static DayView dayView(AppDriver app) {
        List<DayView> days = new ArrayList<>();
        AppDriver.all(app.current.getWindow().getDecorView(), DayView.class, days);
        return days.stream().filter(DayView::isShown).findFirst().orElse(null);
    }

    /** A finger's tap on the day view at that minute of the day, once the host has drawn it (Robolectric draws no frames). */
    static void tapAt(DayView day, int minute) {
        day.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(day.getWidth(), day.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        float hourHeight = 48 * day.getResources().getDisplayMetrics().density;
        float x = day.getWidth() * 0.75f;
        float y = minute * hourHeight / 60 - day.getScrollY();
        long now = SystemClock.uptimeMillis();
        day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
