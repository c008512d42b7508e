// Stand-in for yadview's event loader (not served): reads the events of a day from an EventResource
// on its background thread and hands them to the day view on the main thread.
package com.google.code.yadview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.List;

public class EventLoader {

    private final EventResource resource;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread thread;
    private Handler worker;

    public EventLoader(EventResource resource) {
        this.resource = resource;
    }

    public void startBackgroundThread() {
        if (thread == null) {
            thread = new HandlerThread("EventLoader");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
    }

    public void stopBackgroundThread() {
        if (thread != null) {
            thread.quit();
            thread = null;
            worker = null;
        }
    }

    /** Reads Julian day julianDay for view; while the thread is stopped it reads at once. */
    void load(final int julianDay, final DayView view) {
        Runnable read = () -> {
            final List<Event> events = resource.get(julianDay, julianDay, null);
            mainHandler.post(() -> view.setEvents(julianDay, events));
        };
        if (worker != null) {
            worker.post(read);
        } else {
            read.run();
        }
    }
}
