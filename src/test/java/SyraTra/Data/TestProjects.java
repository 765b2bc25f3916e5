/*
 * Builders for task maps in the shape Project reads, plus runners that build a project from them
 * and then validate it, or validate and order it.
 */
package SyraTra.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import SyraTra.Utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
* 测试用的项目数据, 项目开始日期为 2026-01-03 (周六)
*/
class TestProjects {

	static Date D(int month,int day)
	{
		// Midnight local time, built like every other createDate call, so assertEquals compares
		// these dates by value.
		return DateUtil.createDate(2026, month, day, 0, 0, 0);
	}

	@SafeVarargs
	static Map<String,Object> Task(String uid,int level,int duration,Map<String,Object>... children)
	{
		Map<String,Object> task = new HashMap<>();
		task.put("UID", uid);
		task.put("Name", "T" + uid);
		task.put("OutlineLevel", level);
		// Summary is 1 exactly when children are given. The children list is an ArrayList because
		// GetTaskNodes casts to that type.
		task.put("Summary", children.length>0 ? 1 : 0);
		task.put("Duration", duration);
		if(children.length>0) task.put("children", new ArrayList<>(List.of(children)));
		return task;
	}

	static void Link(Map<String,Object> task,String predecessorUID,int type,int lag)
	{
		Map<String,Object> link = new HashMap<>();
		link.put("PredecessorUID", predecessorUID);
		link.put("Type", type);
		link.put("LinkLag", lag);
		// Appends rather than replacing, unlike Example's Link, so several links accumulate in
		// call order.
		task.computeIfAbsent("PredecessorLink", k -> new ArrayList<Object>());
		((List<Object>) task.get("PredecessorLink")).add(link);
	}

	@SafeVarargs
	static Map<String,Object> Data(Map<String,Object>... tasks)
	{
		Map<String,Object> data = new HashMap<>();
		data.put("StartDate", D(1,3));
		data.put("Tasks", new ArrayList<>(List.of(tasks)));
		return data;
	}

	@SafeVarargs
	static void Valid(Map<String,Object>... tasks) throws Exception
	{
		Map<String,Object> data = Data(tasks);
		// Project must index the same data map that the validator then checks.
		new ProjectValidator(new Project(data)).ValidProject(data);
	}

	@SafeVarargs
	static void Order(boolean clearLimit,Map<String,Object>... tasks) throws Exception
	{
		Map<String,Object> data = Data(tasks);
		Project project = new Project(data);
		new ProjectValidator(project).ValidProject(data);
		new ProjectOrder(project, data).OrderProjectByStart((Date) data.get("StartDate"), clearLimit);
	}

	static void AssertDates(Map<String,Object> task,Date start,Date finish)
	{
		// Dates compare to the millisecond, so a 23:59:59 finish must be asserted with that exact
		// time.
		assertEquals(start, task.get("Start"), task.get("Name") + " Start");
		assertEquals(finish, task.get("Finish"), task.get("Name") + " Finish");
	}
}
