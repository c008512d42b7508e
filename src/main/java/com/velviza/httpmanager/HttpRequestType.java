/*
 * Lists the two HTTP methods a request can use.
 */
package com.velviza.httpmanager;

public enum HttpRequestType {
	POST, GET;
}
