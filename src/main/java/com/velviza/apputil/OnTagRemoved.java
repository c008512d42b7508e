/*
 * Callback to remove the tag identified by a key, passing along a listener.
 */
package com.velviza.apputil;

public interface OnTagRemoved {
    void onRemoveTag(String syntheticKey, Object listener);
}
