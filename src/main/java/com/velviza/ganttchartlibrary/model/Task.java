/*
 * Holds one chart task: its title, start and end dates as strings, a type and an integer resource,
 * plus a status and a JSONObject attached through setObject.
 */
package com.velviza.ganttchartlibrary.model;

import org.json.JSONObject;

/**
 * Model class for Tasks, contains all the information about a task.
 */
public class Task {

	private String title;
	private String percentageComplete;
	private String startDate;
	private String endDate;
	private String status;
	private String statusDate;
	private String type;
	private int resource;
	private JSONObject taskObject;


	/**
	 * Package-private, so tasks are built only within this package; status, percentage, status
	 * date and the JSON object are not set here.
	 */
	Task(String title, String startDate, String endDate, String type, int resource) {
		this.title = title;
		this.startDate = startDate;
		this.endDate = endDate;
		this.type = type;
		this.resource = resource;
	}

	public String getTitle() {
		return title;
	}

	public int getResource() {
		return resource;
	}

	public String getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDate() {
		return statusDate;
	}

	public String getPercentageComplete() {
		return percentageComplete;
	}

	/**
	 * Stores the reference as given, and getTaskObject returns that same object.
	 */
	public void setObject(JSONObject taskObject) {
		this.taskObject = taskObject;
	}

	public JSONObject getTaskObject() {
		return taskObject;
	}
}
