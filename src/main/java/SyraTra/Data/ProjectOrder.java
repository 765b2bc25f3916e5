/*
 * Schedules the project's task maps forward from the project start date. Each top-level task is
 * placed, its start is pushed past its predecessor links, and then it is bent by its own
 * constraint type and by limits inherited from ancestor summaries. Its successors and children are
 * then placed in turn. A temporary SuccessorTasks list is built on each task by inverting
 * PredecessorLink, and the IsSuccessorTasksCreated flag tells a nested call whether it owns that
 * setup and cleanup. Summary tasks take their start, finish, duration and work from their children
 * through a recursive roll-up. A "__orderTime" stamp of start and finish millis ends propagation
 * once a task's dates stop changing.
 */
package SyraTra.Data;

import SyraTra.Utils.ArrayUtil;
import SyraTra.Utils.Convert;
import SyraTra.Utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/***
* 任务排序器
*/
public class ProjectOrder {

	/**
	 * Key under which a task map holds its child tasks; the constructor replaces it with the
	 * project's own nodesField.
	 */
	String nodesField = "children";

	/***
	* 根据开始日期排序项目
	* @param proposedDate 开始日期
	* @param clearLimit 是否清除现有的所有限制
	*/
	public void OrderProjectByStart(Date proposedDate,Boolean clearLimit) throws Exception
	{
		ArrayList<?> tasks = Project.GetTaskList();
		// OrderNull lets non-summary tasks without a Start still be scheduled; clearing limits
		// wipes every Start below, so those tasks must then be placed too.
		OrderNull = clearLimit;

		// With clearLimit each task loses its dates, constraint date and order stamp and gets
		// ConstraintType 0, so only links and summary limits drive the result.
		if(clearLimit){
			for(int i=0,l=tasks.size(); i<l; i++){
				Map t = (Map)tasks.get(i);
				t.remove("Start");
				t.remove("Finish");
				t.put("ConstraintType", 0);
				t.remove("ConstraintDate");
				t.remove("__orderTime");
			}
		}

		ProjectStartDate = Project.Calendar.GetWorkingDate(CloneDate(DataProject.get("StartDate")), true);

		// Successor lists are built once for the whole pass, so nested OrderTaskByStart calls see
		// IsSuccessorTasksCreated true and skip their own setup and cleanup.
		CreateSuccessorTasks();

		for(int i=0,l=tasks.size(); i<l; i++){
			Map<?,?> task = (Map<?,?>)tasks.get(i);
			// Only outline level 1 tasks start here; deeper tasks are reached through
			// SyncChildrenTasksByStart, and linked tasks through SyncSuccessorTasks.
			if(task.get("OutlineLevel").toString().equals("1"))
				OrderTaskByStart(task);
		}

		// The final roll-up makes summaries reflect every moved child; the helper keys are then
		// removed from the task maps.
		SyncSummarys();

		ClearSuccessorTasks();
	}

	/***
	* 排序任务
	* @param task 要排序的任务
	*/
	private void OrderTaskByStart(Map task) throws Exception
	{
		// This one-argument form schedules from the project StartDate. It is used for successors,
		// whose start comes from their links, and for children with no ancestor limit.
		ProjectStartDate = (Date) DataProject.get("StartDate");
		OrderTaskByStart(task, ProjectStartDate);
	}

	/***
	* 排序任务
	* @param task 要排序的任务
	* @param StartDate 排序的起始日期
	*/
	private void OrderTaskByStart(Map task,Date StartDate) throws Exception
	{
		// If this call finds the successor lists missing, it builds them and rolls up summaries
		// first, then rolls up again and clears them at the end, so a standalone call is
		// self-contained.
		Boolean __IsSuccessorTasksCreated = IsSuccessorTasksCreated;

		if(!IsSuccessorTasksCreated){
			CreateSuccessorTasks();
			SyncSummarys();
		}

		if(!task.get("Summary").toString().equals("1") && task.get("Start")==null && !OrderNull)
		{
			//对于非分组任务，开始时间为空则不进行排序
			return;
		}

		// taskStart defaults to a copy of StartDate. The predecessor-derived date replaces it only
		// when it is not MinValue, and that identity check works because
		// GetLastStartDateByPredecessorLink returns the DateUtil.MinValue object itself.
		Date taskStart = CloneDate(StartDate);
		if(!task.get("Summary").toString().equals("1"))
		{
			ArrayList<?> PredecessorLink = (ArrayList<?>) task.get("PredecessorLink"); //先行任务
			if(PredecessorLink!=null && PredecessorLink.size()>0)
			{
				Date lastStart = GetLastStartDateByPredecessorLink(task);
				if(lastStart!=DateUtil.MinValue) taskStart = lastStart;
			}
	
			// Start is moved to a working date and Finish is computed from it and Duration in
			// working days; LimitTaskByStart may still move both.
			task.put("Start", Project.Calendar.GetWorkingDate(taskStart,true));
			task.put("Finish", Project.Calendar.GetFinish((Date)task.get("Start"),Convert.toInt(task.get("Duration"))));

			LimitTaskByStart(task);
		}

		//这里需要判断作为前置任务的这个任务的日期是否已经发生变化，如果发生变化则需要响应同步后续任务与子任务
		String orderTime="";
		// The stamp is "startMillis-finishMillis", e.g. start 1000 and finish 5000 give
		// "1000-5000"; a task with no Start is stamped with MinValue twice.
		if(task.get("Start")==null) orderTime = DateUtil.MinValue.getTime() + "-" + DateUtil.MinValue.getTime();
		else orderTime = ((Date) task.get("Start")).getTime() + "-" + ((Date) task.get("Finish")).getTime();
		// Successors and children are re-placed only when the stamp changes, so reaching a task
		// again with unchanged dates stops the recursion there.
		if(!Convert.toString(task.get("__orderTime")).equals(orderTime)){
			task.put("__orderTime", orderTime);
			SyncSuccessorTasks(task);
			SyncChildrenTasksByStart(task);
		}

		// Only the call that did the setup rolls up and clears, so nested calls leave the shared
		// lists in place.
		if(!__IsSuccessorTasksCreated){
			SyncSummarys();
			ClearSuccessorTasks();
		}
	}

	//标记:SuccessorTasks是否已经建立
	Boolean IsSuccessorTasksCreated=false;

	/***
	* 为所有前置任务创建后续任务
	*/
	private void CreateSuccessorTasks()
	{
		ArrayList<?> tasks = Project.GetTaskList();

		//初始化所有任务
		for(int i=0,l=tasks.size(); i<l;i++){
			// The first loop gives every task an empty list, a cleared stamp and Conflict 0, so
			// the second loop can append to any predecessor regardless of list order.
			Map t = (Map)tasks.get(i);
			t.put("SuccessorTasks",new ArrayList<Object>());
			t.remove("__orderTime");
			t.put("Conflict",0);
		}

		//匹配任务到前置任务
		for(int i=0,l=tasks.size(); i<l; i++){
			Map<?,?> t = (Map<?,?>)tasks.get(i);
			ArrayList<?> lks = (ArrayList<?>) t.get("PredecessorLink");
			if(lks!=null && lks.size()>0){
				for(int j=0,k=lks.size(); j<k; j++){
					Map<?,?> lk = (Map<?,?>) lks.get(j);
					String lkPID = lk.get("PredecessorUID").toString();
					Map<?,?> task = Project.GetTaskByUID(lkPID);
					// Links whose PredecessorUID is not found are skipped; two links to the same
					// predecessor add the task twice.
					if(task==null) continue;

					ArrayList<Object> SuccessorTasks = (ArrayList<Object>) task.get("SuccessorTasks");
					SuccessorTasks.add(t);
				}
			}
		}

		IsSuccessorTasksCreated = true;
	}

	/***
	* 清除后续任务
	*/
	private void ClearSuccessorTasks()
	{
		ArrayList<?> tasks = Project.GetTaskList();
		for(int i=0,l=tasks.size(); i<l; i++){
			Map<?,?> t = (Map<?,?>)tasks.get(i);
			// Removing the stamp as well means the next pass re-propagates every task.
			t.remove("SuccessorTasks");
			t.remove("__orderTime");
		}

		IsSuccessorTasksCreated = false;
	}

	/***
	* 同步子任务
	*/
	private void SyncChildrenTasksByStart(Map<?,?> task) throws Exception
	{
		ArrayList<Object> children = (ArrayList<Object>) task.get(nodesField);
		// A task without a children list is a leaf, and there is nothing to sync.
		if(children==null) return;

		for(int i=0,l=children.size(); i<l; i++){
			Map<?,?> t = (Map<?,?>)children.get(i);

			Map<?,?> dateLimit = GetSummaryLimitDate(t);

			Date limitStart = (Date)dateLimit.get("Start");

			// Each child starts at the lower bound set by its ancestors' fixed dates or
			// constraints; when none sets one (MinValue) it falls back to the project start.
			if(limitStart.getTime()!=DateUtil.MinValue.getTime()) OrderTaskByStart(t, limitStart);
			else OrderTaskByStart(t);
		}
	}

	/***
	* 同步后续任务
	*/
	private void SyncSuccessorTasks(Map<?,?> task) throws Exception
	{
		ArrayList<?> tasks = (ArrayList<?>)task.get("SuccessorTasks");

		// Successors are re-placed from the last entry to the first.
		for(int i=tasks.size()-1; i>=0; i--)
		{
			Map<?,?> t = (Map<?,?>)tasks.get(i);
			OrderTaskByStart(t);
		}
	}

	/***
	* 同步所有汇总任务
	*/
	private void SyncSummarys() throws Exception
	{
		// The roll-up starts from the root's direct children.
		ArrayList<?> rootNodes = Project.GetTaskNodes(Project.RootUID);
		OrderSummarys(rootNodes);
	}

	/***
	* 递归计算汇总任务的开始时间、结束时间与工时
	*/
	private Map<?,?> OrderSummarys(ArrayList<?> nodes) throws Exception
	{
		// MinValue and MaxValue are "not set" markers compared by identity; if no node has a Start
		// they come back unchanged and the parent keeps its own dates.
		Date summaryStart = DateUtil.MinValue;
		Date summaryFinish = DateUtil.MaxValue;
		int work = 0;
		
		for(int i=0,l=nodes.size(); i<l; i++)
		{
			Map task = (Map)nodes.get(i);
			ArrayList<?> childNodes = Project.GetTaskNodes(task.get("UID").toString());

			if(childNodes!=null && childNodes.size()>0)
			{
				// Children are rolled up before their parent, so nested summaries are current
				// before their span is used.
				Map<?,?> returns = OrderSummarys(childNodes);

				Date childStart = (Date) returns.get("Start");
				Date childFinish = (Date) returns.get("Finish");

				if(task.get("Name").equals("项目范围规划")){
					int i1=0;
				}

				//如果没有被固定，并且子任务有时间
				if(!task.get("FixedDate").toString().equals("1") && childStart!=DateUtil.MinValue && childFinish!=DateUtil.MaxValue)
				{
					Date ConstraintDate = DateUtil.MinValue;
					if(task.get("ConstraintDate")!=null) ConstraintDate = (Date) task.get("ConstraintDate");
					ConstraintDate = DateUtil.clearTime(ConstraintDate);
					int ConstraintType = Convert.toInt(task.get("ConstraintType").toString());
					if(ConstraintType!=0 && ConstraintType!=1 && ConstraintDate==DateUtil.MinValue) throw new Exception("任务 "+task.get("Name")+" 有非宽松限制类型, 必须有限制日期");
	
					// For a summary, type 2 replaces the rolled-up start and type 3 the finish.
					// Type 5 pulls the start back when it is later than the constraint date, and
					// type 6 extends the finish to 23:59:59 of a working date when it ends before
					// it. Other types keep the children's span.
					switch(ConstraintType){
						case 2: //只能+
							childStart = Project.Calendar.GetWorkingDate(ConstraintDate,true);
							break;
						case 3:
							childFinish = Project.Calendar.GetWorkingDate(ConstraintDate,false); //限制时间只能在限制日期之前或工作日
							break;
						case 5:
							//任务开始时间只能在限制时间之前，如果超过则需要向前推移开始时间
							if(childStart.getTime()>ConstraintDate.getTime()){
								childStart = Project.Calendar.GetWorkingDate(ConstraintDate,false);
								childStart = DateUtil.clearTime(childStart);
							}
							break;
						case 6:
							//任务结束时间不能早于限制时间，如果早于则需要向后推移结束时间
							Date date = DateUtil.clearTime(childFinish);
							if(date.getTime()<ConstraintDate.getTime()){
								childFinish = Project.Calendar.GetWorkingDate(ConstraintDate,true);
								childFinish = DateUtil.createDate(DateUtil.getYear(childFinish),DateUtil.getMonth(childFinish),DateUtil.getDate(childFinish),23,59,59);
							}
							break;
					}
		
					//更新时间
					task.put("Start", childStart);
					task.put("Finish", childFinish);
					// Duration is recounted as working days between the rolled-up start and
					// finish.
					task.put("Duration", Project.Calendar.GetWorkingDays(childStart, childFinish));
				}

				// For a summary, LimitTaskByStart skips the task's own constraints and applies
				// only ancestor limits. Work is copied from the children even when FixedDate keeps
				// the dates.
				LimitTaskByStart(task);
				task.put("Work", returns.get("Work"));
			}

			//当前任务的开始时间存在
			if(task.get("Start")!=null)
			{
				Date start = (Date) task.get("Start");
				Date finish = (Date) task.get("Finish");
	
				//取最早的开始时间与最晚的结束时间
				if(summaryStart==DateUtil.MinValue || summaryStart.getTime()>start.getTime())
					summaryStart = CloneDate(start);
	
				if(summaryFinish==DateUtil.MaxValue || summaryFinish.getTime()<finish.getTime())
					summaryFinish= CloneDate(finish);
			}

			if(task.get("Work")!=null){
				work = work + Convert.toInt(task.get("Work"));
			}
		}
		
		Map<Object,Object> ret = new HashMap<>();
		ret.put("Start", summaryStart);
		ret.put("Finish", summaryFinish);
		ret.put("Work", work);

		return ret;
	}

	/***
	* 根据前置任务链接获取最后一个进入点的日期
	*/
	private Date GetLastStartDateByPredecessorLink(Map<?,?> task)
	{
		// The result is the latest candidate start over all links, or MinValue.
		Date taskStart = DateUtil.MinValue;
		ArrayList<?> PredecessorLink = (ArrayList<?>) task.get("PredecessorLink"); //先行任务
		if(PredecessorLink==null || PredecessorLink.size()==0) return taskStart;

		// Duration, in working days, is used to work back from a finish for link types 0 and 2.
		int taskDays = Convert.toInt(task.get("Duration").toString()); //当前任务的工期(工作日)
		for(int i=0,l=PredecessorLink.size(); i<l; i++){
			Map<?,?> link = (Map<?,?>) PredecessorLink.get(i);

			Map<?,?> ptask = Project.GetTaskByUID(link.get("PredecessorUID").toString());
			// A linked predecessor without a stamp has not been placed in this pass, so the whole
			// result is MinValue and the caller keeps its default start.
			if(ptask!=null){
				//前置任务如果没有排序到，那么这里需要终止排序当前任务
				if(ptask.get("__orderTime")==null) return DateUtil.MinValue;
	
				Date start = CloneDate(ptask.get("Start"));
				Date finish = CloneDate(ptask.get("Finish"));

				//根据链接的类型的不同，获取时间间隙
				int linkType = Convert.toInt(link.get("Type").toString());
				// Type 0 ends the task with the predecessor's finish and works the start back.
				// Type 1 starts on a working date after the finish day. Type 2 ends on a working
				// date before the predecessor's start and works back from there. Type 3 keeps the
				// predecessor's start.
				switch(linkType){
					case 0://结束-结束(上一任务的结束，需要等待当前任务的Duration的日期空间)
						start = Project.Calendar.GetStart(finish, taskDays);
						break;
					case 1: //结束-开始(上一任务的结束开始等待当前任务)
						start = Project.Calendar.GetWorkingDate(DateUtil.addDate(finish,1),true);
						break;
					case 2: //开始-结束(上一任务的开始，需要等待当前任务)
						finish = Project.Calendar.GetWorkingDate(DateUtil.addDate(start,-1),false);
						start = Project.Calendar.GetStart(finish,taskDays);
						break;
					case 3: //开始-开始
						//不需要做任何处理	
						break;
				}

				//考虑任务任务间隔
				int linkLag = Convert.toInt(link.get("LinkLag"));
				// A non-zero LinkLag shifts the candidate through GetWorkingStartDate.
				if(linkLag!=0) start = Project.Calendar.GetWorkingStartDate(start, linkLag);
	
				// Keeps the maximum; candidates on day 4 and day 6 give day 6.
				if(taskStart==DateUtil.MinValue || taskStart.getTime()<start.getTime()){
					taskStart = start;
				}
			}
		}

		return taskStart;
	}

	/***
	* 根据开始时间来限制任务的开始时间和结束时间等
	* @param task Map 任务
	*/
	private void LimitTaskByStart(Map task) throws Exception
	{
		// Tasks without a Start are left untouched.
		if(task.get("Start")==null) return;

		Date start = (Date) task.get("Start");
		Date finish = (Date) task.get("Finish");
		int duration = Convert.toInt(task.get("Duration"));

		//分组任务只允许被子任务 限制，这里只考虑非分组任务
		if(!task.get("Summary").toString().equals("1")){
			//任务自身的日期限制，保证这里日期的合理性
			Date ConstraintDate = DateUtil.MinValue;
			if(task.get("ConstraintDate")!=null) ConstraintDate = (Date) task.get("ConstraintDate");
			ConstraintDate = DateUtil.clearTime(ConstraintDate);
			int ConstraintType = Convert.toInt(task.get("ConstraintType").toString());
			if(ConstraintType!=0 && ConstraintType!=1 && ConstraintDate==DateUtil.MinValue) throw new Exception("任务 "+task.get("Name")+" 有非宽松限制类型, 必须有限制日期");

			// Type 2 sets the start to the constraint date, and type 3 sets the finish and works
			// back. Type 4 moves an earlier start forward, and type 5 pulls a later start back.
			// Types 6 and 7 push the finish past, or pull it before, the constraint date and work
			// the start back. Types 0 and 1 change nothing.
			switch(ConstraintType){
				case 2: //只能+
					start = Project.Calendar.GetWorkingDate(ConstraintDate,true);
					break;
				case 3:
					finish = Project.Calendar.GetWorkingDate(ConstraintDate,false); //限制时间只能在限制日期之前或工作日
					start = Project.Calendar.GetStart(finish,duration);
					break;
				case 4://务必 在限制时间之后
					if(start.getTime()<ConstraintDate.getTime())
					start = Project.Calendar.GetWorkingDate(ConstraintDate,true);
					break;
				case 5:
					//任务开始时间只能在限制时间之前，如果超过则需要向前推移开始时间
					if(start.getTime()>ConstraintDate.getTime()){
						start = Project.Calendar.GetWorkingDate(ConstraintDate,false);
						start = DateUtil.clearTime(start);
					}
					break;
				case 6:
					//任务结束时间不能早于限制时间，如果早于则需要向后推移结束时间
					Date date = DateUtil.clearTime(finish);
					if(date.getTime()<ConstraintDate.getTime()){
						finish = Project.Calendar.GetWorkingDate(ConstraintDate,true);
						finish = DateUtil.createDate(DateUtil.getYear(finish),DateUtil.getMonth(finish),DateUtil.getDate(finish),23,59,59);
						start = Project.Calendar.GetStart(finish,duration); //限定时间后，需要计算开始时间
					}
					break;
				case 7:
					//务必于限制时间之前完成
					Date date2 = DateUtil.clearTime(finish);
					if(date2.getTime()>ConstraintDate.getTime()){
						finish = Project.Calendar.GetWorkingDate(ConstraintDate,false);
						start = Project.Calendar.GetStart(finish,duration);
					}
					break;
			}
		}
		// Finish is re-derived from the possibly moved start and the duration, so the constraint
		// cases act through the start they leave.
		finish = Project.Calendar.GetFinish(start,duration);

		//获取所属分组里的限制日期
		Map<?,?> dateLimit = GetSummaryLimitDate(task);

		Date limitStart = (Date)dateLimit.get("Start");
		Date limitFinish = (Date)dateLimit.get("Finish");

		//1. 任何用于限制的任务，都会设置好分组的时间;新建的任务，早期没有分组任务的情况不存在
		//2. 所以分组的时间，必须大于等于第一个被限制分组的时间
		//3. 所以分组的持续日期为 Math.Abs(limitFinish-limitStart) 大于等于 task.Duration
		//4. 开始时间至限制时间之前
		if(start.getTime()<limitStart.getTime()) start = limitStart;
		//5. 结束时间至限制时间之后
		if(finish.getTime()>limitFinish.getTime()){
			finish = limitFinish;
			start = Project.Calendar.GetStart(finish,duration);
			//如果超出限制范围，那么任务则重新重目标日期安排从目标日期的开始时间起需要多长时间完成
			if(start.getTime()<limitStart.getTime()){
				//起始目标与结束目标之间的距离，现在的任务持续时间需要 duration 完成
				duration = Project.Calendar.GetWorkingDays(limitStart, finish);
				//更新新的需要完成的持续时间
				task.put("Duration",duration);
				start = limitStart;
			}
		}

		// Dates are written only when start or finish really moved. Conflict is set to 1 only for
		// tasks with predecessor links, marking dates that differ from the ones the links gave.
		if(((Date)task.get("Start")).getTime()!=start.getTime() || ((Date)task.get("Finish")).getTime()!=finish.getTime())
		{
			task.put("Start", Project.Calendar.GetWorkingDate(start,true));
			task.put("Finish", Project.Calendar.GetFinish((Date)task.get("Start"),duration));
	
			//如果 start,finish 被修改
			ArrayList<?> links = (ArrayList<?>) task.get("PredecessorLink");
			if(links!=null && links.size()>0)
				task.put("Conflict", 1);
		}
	}

	/***
	* 获取所属分组里的限制日期
	*/
	private Map<?,?> GetSummaryLimitDate(Map<?,?> task) throws Exception
	{
		// MinValue and MaxValue mean no lower or upper bound.
		Date start = DateUtil.MinValue;
		Date finish = DateUtil.MaxValue;

		//1. 获取所属分组里的限制日期
		ArrayList<?> ps = Project.GetAncestors(task.get("UID").toString());
		ArrayUtil.Reverse(ps);
		for(int i=0,l=ps.size(); i<l; i++){
			Map<?,?> p = (Map<?,?>)ps.get(i);
			int fixedDate = Convert.toInt(p.get("FixedDate"));
			//如果 fixedDate 那么 start 则需要用他来固定时间，这个 start 应该时开始时间与结束时间
			if(fixedDate==1 && p.get("Start")!=null && p.get("Finish")!=null){
				//分组任务时间必定已经计算，这里限制子任务时间
				start = (Date) p.get("Start");
				finish = (Date) p.get("Finish");
				break;
			}else{
				Date ConstraintDate = DateUtil.MinValue;
				//如果有限制日期，那么该任务限制了时间，虽然不是固定日期，但是需要在新任务的时候过滤
				if(p.get("ConstraintDate")!=null) ConstraintDate = (Date) p.get("ConstraintDate");
				ConstraintDate = DateUtil.clearTime(ConstraintDate);
				int ConstraintType = Convert.toInt(p.get("ConstraintType").toString());
				if(ConstraintType!=0 && ConstraintType!=1 && ConstraintDate==DateUtil.MinValue) throw new Exception("任务 "+p.get("Name")+" 有非宽松限制类型, 必须有限制日期");

				//这里对于限制类型需要做筛选处理，暂时不考虑
				switch(ConstraintType){
					case 2: //大于
						start = Project.Calendar.GetWorkingDate(ConstraintDate,true);
						break;
					case 3://小于
						finish = Project.Calendar.GetWorkingDate(ConstraintDate,false);
						break;
					case 4://务必在限制时间之后
						start = Project.Calendar.GetWorkingDate(ConstraintDate,true);
						break;
					case 7:
						finish = Project.Calendar.GetWorkingDate(ConstraintDate,false);
						break;
				}
			}
		}

		Map<Object,Object> dateLimit = new HashMap<>();
		dateLimit.put("Start", start);
		dateLimit.put("Finish", finish);
		return dateLimit;
	}

	private Date CloneDate(Object date)
	{
		// Returns a new Date with the same millis, so callers do not share the stored object; the
		// argument must be a non-null Date.
		return new Date(((Date)date).getTime());
	}

	/**
	 * Project supplies the task list, UID lookups, tree navigation and the Calendar; DataProject
	 * supplies StartDate.
	 */
	Project Project;
	Map<?,?> DataProject;
	Date ProjectStartDate;
	boolean OrderNull = false; //是否对空的进行排序

	public ProjectOrder(Project project,Map dataProject)
	{
		this.Project = project;
		this.DataProject = dataProject;
		// The children key follows the project, so both classes read the same tree.
		this.nodesField = project.nodesField;
	}
}
