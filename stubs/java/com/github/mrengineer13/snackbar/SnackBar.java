// Stand-in for the mrengineer13 SnackBar with the API this app calls (the served 1.2.0 differs): a
// message bar at the bottom of the activity's content view whose action calls back the listener.
package com.github.mrengineer13.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

/** Shows queued messages one at a time, each for its duration. */
public class SnackBar {

    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token, Bundle bundle);
    }

    /** The colour of the action text. */
    public enum Style {
        INFO(0xFF33B5E5);

        final int actionColor;

        Style(int actionColor) {
            this.actionColor = actionColor;
        }
    }

    // one bar per activity, made on its first show
    private static final Map<Activity, SnackBar> BARS = new WeakHashMap<>();

    private final LinearLayout bar;
    private final TextView messageView;
    private final TextView actionView;
    private final ArrayDeque<Builder> queue = new ArrayDeque<>();
    private final Runnable timeout = this::showNext;
    private Builder current;

    private SnackBar(Activity activity) {
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bar = new LinearLayout(activity);
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        bar.setVisibility(View.GONE);
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        bar.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionView = new TextView(activity);
        actionView.setPadding(pad, 0, 0, 0);
        actionView.setOnClickListener(v -> onAction());
        bar.addView(actionView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void showNext() {
        bar.removeCallbacks(timeout);
        current = queue.poll();
        if (current == null) {
            bar.setVisibility(View.GONE);
            return;
        }
        messageView.setText(current.message);
        actionView.setText(current.actionMessage);
        actionView.setTextColor(current.style.actionColor);
        actionView.setVisibility(current.actionMessage == null ? View.GONE : View.VISIBLE);
        bar.setVisibility(View.VISIBLE);
        bar.bringToFront();
        bar.postDelayed(timeout, current.duration);
    }

    private void onAction() {
        Builder tapped = current;
        showNext();
        if (tapped != null && tapped.listener != null) {
            // no caller gives a message a token
            tapped.listener.onMessageClick(null, tapped.bundle);
        }
    }

    /** One message, and the calls on the activity's bar. */
    public static class Builder {

        private final Activity activity;
        private String message;
        private String actionMessage;
        private OnMessageClickListener listener;
        private Bundle bundle;
        private Style style = Style.INFO;
        private short duration = 3500;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withActionMessage(String actionMessage) {
            this.actionMessage = actionMessage;
            return this;
        }

        /** The listener gets bundle back on a tap of the action. */
        public Builder withOnClickListener(OnMessageClickListener listener, Bundle bundle) {
            this.listener = listener;
            this.bundle = bundle;
            return this;
        }

        public Builder withStyle(Style style) {
            this.style = style;
            return this;
        }

        /** How long the message shows, in milliseconds. */
        public Builder withDuration(short duration) {
            this.duration = duration;
            return this;
        }

        /** Queues this message; it shows at once when the bar is free. */
        public void show() {
            SnackBar snackBar = BARS.get(activity);
            if (snackBar == null) {
                snackBar = new SnackBar(activity);
                BARS.put(activity, snackBar);
            }
            snackBar.queue.add(this);
            if (snackBar.current == null) {
                snackBar.showNext();
            }
        }

        /** Hides the message the activity's bar shows; the queued ones wait for the next show. */
        public void hide() {
            SnackBar snackBar = BARS.get(activity);
            if (snackBar != null) {
                snackBar.bar.removeCallbacks(snackBar.timeout);
                snackBar.current = null;
                snackBar.bar.setVisibility(View.GONE);
            }
        }

        public void clearAllQueueMessages() {
            SnackBar snackBar = BARS.get(activity);
            if (snackBar != null) {
                snackBar.queue.clear();
            }
        }
    }
}
