/*
 * Declares an empty public class with no fields or methods.
 */
package com.velviza.callstate;

public class CallDetailsUtil {
}
