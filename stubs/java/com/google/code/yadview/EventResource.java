// Stand-in for yadview's EventResource (not served): where the day view reads its events from.
package com.google.code.yadview;

import java.util.List;

public interface EventResource {

    /** The events of Julian days startDay to endDay. */
    List<Event> get(int startDay, int endDay, Predicate predicate);

    int getEventAccessLevel(Event event);
}
