/*
 * Checks and normalizes task maps before scheduling. Each task is visited depth-first, its parent
 * first and then each predecessor. Numeric fields are turned into ints with 0 defaults, a
 * half-empty date pair is nulled, and constraint types other than 0 and 1 require a constraint
 * date. A fresh linkChains map per starting task holds the UIDs on the current path to detect
 * cycles. The shared ValidedTasks map makes each task be normalized once per run.
 */
package SyraTra.Data;

import SyraTra.Utils.Convert;
import SyraTra.Utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/***
* 项目验证器
*/
public class ProjectValidator {

	/***
	* 验证项目有效性
	*/
	public void ValidProject(Map dataProject) throws Exception
	{
		ProjectStartDate = Project.Calendar.GetWorkingDate((Date)dataProject.get("StartDate"),true);
		ArrayList<?> Tasks = Project.GetTaskList();
		ValidTasks(Tasks);
	}

	/***
	* 验证任务的有效性
	*/
	private void ValidTasks(ArrayList<?> tasks) throws Exception
	{
		// Reset per run, so a second validation normalizes every task again.
		ValidedTasks = new HashMap<>();

		for(int i=0,l=tasks.size(); i<l; i++){
			Map<?,?> task = (Map<?,?>)tasks.get(i);

			Map<Object,Object> linkChains = new HashMap<>();
			ValidTask(task,linkChains);
		}
	}

	/***
	* ValidedTasks 记录已经验证过的任务
	*/
	Map<Object,Object> ValidedTasks = new HashMap<>();

	/***
	* 验证任务有效性
	*/
	private void ValidTask(Map task,Map linkChains) throws Exception
	{
		String taskUID = task.get("UID").toString();

		//检测是否出现循环引用死循环
		if(linkChains.get(taskUID)!=null) throw new Exception("前置任务出错, 有回环引用");

		// The cycle check comes first, so a task on the current path throws even though it is
		// marked as validated. A task reached again by another path returns here instead.
		if(ValidedTasks.get(task.get("UID").toString())!=null) return;
		linkChains.put(taskUID, task);

		ValidedTasks.put(taskUID, task);

		//初始化值
		task.put("ID",Convert.toInt(task.get("ID")));
		if(task.get("Name")==null) task.put("Name", "");
		task.put("FixedDate", Convert.toInt(task.get("FixedDate")));

		// Missing or empty numeric fields become 0.
		if(!StringUtil.isNullOrEmpty(task.get("Duration"))) task.put("Duration", Convert.toInt(task.get("Duration")));
		else task.put("Duration", 0);

		if(!StringUtil.isNullOrEmpty(task.get("PercentComplete"))) task.put("PercentComplete", Convert.toInt(task.get("PercentComplete")));
		else task.put("PercentComplete", 0);

		if(!StringUtil.isNullOrEmpty(task.get("Work"))) task.put("Work", Convert.toInt(task.get("Work")));
		else task.put("Work", 0);

		if(!StringUtil.isNullOrEmpty(task.get("Weight"))) task.put("Weight", Convert.toInt(task.get("Weight")));
		else task.put("Weight", 0);

		if(!StringUtil.isNullOrEmpty(task.get("Priority"))) task.put("Priority", Convert.toInt(task.get("Priority")));
		else task.put("Priority", 0);

		if(!StringUtil.isNullOrEmpty(task.get("Critical"))) task.put("Critical", Convert.toInt(task.get("Critical")));
		else task.put("Critical", 0);

		// A task keeps dates only as a pair; if either is blank, both become null.
		if(StringUtil.isNullOrEmpty(task.get("Start")) || StringUtil.isNullOrEmpty(task.get("Finish")))
		{
			task.put("Start", null);
			task.put("Finish",null);
		}

		if(!StringUtil.isNullOrEmpty(task.get("ConstraintDate"))) task.put("ConstraintDate", task.get("ConstraintDate"));

		//未设置限制类型，或者是固定日期的分组任务，限制类型置为 0
		if(StringUtil.isNullOrEmpty(task.get("ConstraintType")) ||
			(task.get("Summary").toString().equals("1") && task.get("FixedDate").toString().equals("1"))
		) task.put("ConstraintType", 0);

		int ConstraintType = Convert.toInt(task.get("ConstraintType"));
		// Constraint types other than 0 and 1 need a ConstraintDate.
		if(ConstraintType!=0 && ConstraintType!=1 && task.get("ConstraintDate")==null) throw new Exception("任务 " + task.get("Name") + "有强制限制类型, 必须设置限制日期");

		//它的父任务的验证
		Map<?,?> parentTask = Project.GetParentTask(taskUID);
		// The parent is validated unless it is the root. Its UID is then removed from the path so
		// a later link to it is not taken for a cycle.
		if(!parentTask.get("UID").equals(Project.RootUID))
		{
			ValidTask(parentTask,linkChains);

			//当前父任务已经被验证，可以继续验证其它父任务
			linkChains.remove(parentTask.get("UID").toString());
		}

		ArrayList<?> links = (ArrayList<?>) task.get("PredecessorLink");
		// Without links the task is done.
		if(links==null) return;

		for(int i=0,l=links.size();i<l;i++)
		{
			Map<?,?> link = (Map<?,?>) links.get(i);
			ValidLink(task,link,linkChains);

			//当前前置任务已经被验证，可以继续验证其它前置任务
			linkChains.remove(link.get("PredecessorUID").toString());
		}
	}

	private void ValidLink(Map<?,?> task,Map<?,?> link,Map linkChains) throws Exception
	{
		Map<?,?> preTask = Project.GetTaskByUID(link.get("PredecessorUID").toString());
		// A link to an unknown UID is ignored.
		if(preTask==null) return;

		String taskUID = task.get("UID").toString();
		String preTaskUID = preTask.get("UID").toString();

		// A predecessor already on the current path closes a cycle.
		if(linkChains.get(preTaskUID)!=null) throw new Exception("前置任务不能有回环引用关系");

		//任务与前置任务之间不能有祖先关系
		if(!(Project.IsAncestor(taskUID, preTaskUID) || Project.IsAncestor(preTaskUID, taskUID))){
			//继续验证前置任务
			ValidTask(preTask,linkChains);
		}else{
			// A link between a task and its own ancestor or descendant, in either direction, is
			// refused.
			throw new Exception("父子任务不能有任务相关性");
		}
	}

	Project Project;
	Date ProjectStartDate;

	public ProjectValidator(Project project)
	{
		Project = project;
	}
}
