package com.velviza.ganttchartlibrary.model;

import com.velviza.ganttchartlibrary.R;
import com.velviza.ganttchartlibrary.utils.GanttChartConstants;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chart's rows, read from the gantt chart reply: every entry of projectData[].tasks[] becomes
 * a Task in reply order. Each entry gives name, type (PROJECT, TASK, SUB_TASK or MILESTONE),
 * startMillis, endMillis and status; the entry itself is kept as the task's object.
 */
public class GanttData {

	private static GanttData ganttData;
	private List<Task> tasks = new ArrayList<Task>();

	/**
	 * Replaces the data that getGanttData returns.
	 */
	public static void initGanttData(JSONObject data) {
		GanttData newData = new GanttData();
		JSONArray projects = data.optJSONArray("projectData");
		for (int i = 0; projects != null && i < projects.length(); i++) {
			JSONArray taskArray = projects.optJSONObject(i).optJSONArray("tasks");
			for (int j = 0; taskArray != null && j < taskArray.length(); j++) {
				JSONObject taskObject = taskArray.optJSONObject(j);
				String type = taskObject.optString("type");
				Task task = new Task(taskObject.optString("name"), getDate(taskObject.optLong("startMillis")),
						getDate(taskObject.optLong("endMillis")), type, getResource(type));
				task.setStatus(taskObject.optString("status"));
				task.setObject(taskObject);
				newData.tasks.add(task);
			}
		}
		ganttData = newData;
	}

	public static GanttData getGanttData() {
		return ganttData;
	}

	public List<Task> getTasks() {
		return tasks;
	}

	private static String getDate(long millis) {
		return new DateTime(millis).toString(GanttChartConstants.DATE_FORMAT_yyyy_MM_dd);
	}

	/**
	 * The icon shown before the row's title.
	 */
	private static int getResource(String type) {
		if ("PROJECT".equals(type)) {
			return R.drawable.gantt_project;
		} else if ("MILESTONE".equals(type)) {
			return R.drawable.gantt_milestone;
		}
		return R.drawable.gantt_task;
	}
}
