/*
 * Builds a small task tree by hand as nested maps, indexes it with Project, validates it, orders
 * it from the project start and prints each task. Task and Link only shape the maps. Validation
 * and ordering write Start, Finish and the summary totals into those same maps, which the print
 * loop then reads back through the project's task list.
 */
import SyraTra.Data.Project;
import SyraTra.Data.ProjectOrder;
import SyraTra.Data.ProjectValidator;
import SyraTra.Utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
* 示例: 校验并排序一个小项目, 每个任务打印一行
*/
public class Example {

	static Map<String,Object> Task(String uid, String name, int level, int duration, int work)
	{
		Map<String,Object> task = new HashMap<>();
		task.put("UID", uid);
		task.put("Name", name);
		task.put("OutlineLevel", level);
		task.put("Summary", 0);
		task.put("Duration", duration);
		task.put("Work", work);
		return task;
	}

	static void Link(Map<String,Object> task, String predecessorUID, int lag)
	{
		Map<String,Object> link = new HashMap<>();
		link.put("PredecessorUID", predecessorUID);
		link.put("Type", 1);
		link.put("LinkLag", lag);
		// Replaces any earlier PredecessorLink, so each task here has exactly one link. Type 1 is
		// the type the ordering tests use for a task that begins after its predecessor finishes.
		task.put("PredecessorLink", new ArrayList<>(List.of(link)));
	}

	public static void main(String[] args) throws Exception
	{
		Map<String,Object> design = Task("2", "Design", 2, 2, 16);
		Map<String,Object> build = Task("3", "Build", 2, 3, 24);
		Link(build, "2", 0);
		Map<String,Object> phase = Task("1", "Phase 1", 1, 0, 0);
		phase.put("Summary", 1);
		phase.put("children", new ArrayList<>(List.of(design, build)));
		Map<String,Object> release = Task("4", "Release", 1, 1, 8);
		Link(release, "3", 1);

		Map<String,Object> data = new HashMap<>();
		data.put("StartDate", DateUtil.createDate(2026, 1, 3, 0, 0, 0)); // a Saturday
		data.put("Tasks", new ArrayList<>(List.of(phase, release)));

		Project project = new Project(data);
		new ProjectValidator(project).ValidProject(data);
		// clearLimit is true. The first ordering test builds the same tree and expects Design on
		// Jan 5–6, Build on Jan 7–9, and the one-day-lagged last task on Jan 13.
		new ProjectOrder(project, data).OrderProjectByStart((Date) data.get("StartDate"), true);

		SimpleDateFormat format = new SimpleDateFormat("EEE yyyy-MM-dd");
		// The list is parent-first, so Phase 1 prints before Design and Build, and Release prints
		// last.
		for(Map<?,?> task : project.GetTaskList())
			System.out.println(task.get("Name") + ": " + format.format(task.get("Start")) + " - " + format.format(task.get("Finish"))
				+ ", duration " + task.get("Duration") + ", work " + task.get("Work"));
	}
}
