package com.velviza.apputil;

/**
 * Logging hook of the application. The logging methods currently do nothing.
 */

public class MessageLogger{

	private static MessageLogger logger;

	/**
	 * MessageLogger is singleton class, gives only one instance for simultaneous calls.
	 * @return the shared {@link MessageLogger} instance
	 */
	public static MessageLogger getLoggerInstance(){
		// Created on first use with no locking, so two threads calling at once could each create
		// an instance.
		if(logger==null){
			logger = new MessageLogger();
		}
		return logger;
	}

	/**
	 * Logging hook for application messages; currently does nothing.
	 * @param messageType
	 * @param methodName
	 * @param message
	 */
	public void log(String messageType, String methodName, String message){
	}

	/**
	 * Logging hook for API call details; currently does nothing.
	 * @param type
	 * @param startTime
	 * @param endTime
	 * @param relativeUrl
	 * @param requestType
	 * @param status
	 */
	public void logAPIDetails(String type ,long startTime,long endTime,String relativeUrl, String requestType,String status){
	}
}
