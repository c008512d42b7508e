// Stand-in for yadview's Predicate (not served): the filter an EventResource may be handed with a
// query. The day view hands none (null), so it declares nothing.
package com.google.code.yadview;

public interface Predicate {
}
