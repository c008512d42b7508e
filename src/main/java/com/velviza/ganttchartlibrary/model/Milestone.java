package com.velviza.ganttchartlibrary.model;

/**
 * A milestone of the chart: its title and its deadline in yyyy-MM-dd form.
 */
public class Milestone {

	private String title;
	private String deadline;

	Milestone(String title, String deadline) {
		this.title = title;
		this.deadline = deadline;
	}

	public String getTitle() {
		return title;
	}

	public String getDeadline() {
		return deadline;
	}
}
