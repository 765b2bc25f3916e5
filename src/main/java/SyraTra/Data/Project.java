/*
 * Indexes a tree of task maps under a synthetic root map whose UID is RootUID and whose child list
 * is the caller's Tasks list. The constructor walks the tree once and fills a parent-first flat
 * list, a UID lookup and a child-to-parent map. Later queries read these indexes, which are never
 * rebuilt. Task maps are held by reference, so changes made through the project show up in the
 * caller's data.
 */
package SyraTra.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
* 项目: 以 UID 索引任务树, 顶层任务放在根节点 RootUID 的 nodesField 下
*/
public class Project {

	public String nodesField = "children";
	public String RootUID = "-1";
	public ProjectCalendar Calendar = new ProjectCalendar();

	Map<Object,Object> Root = new HashMap<>();
	ArrayList<Map<?,?>> TaskList = new ArrayList<>();
	Map<String,Map<?,?>> TasksByUID = new HashMap<>();
	Map<String,Map<?,?>> ParentTasks = new HashMap<>();

	/***
	* @param dataProject 项目数据, Tasks 为顶层任务列表
	*/
	public Project(Map<?,?> dataProject)
	{
		Root.put("UID", RootUID);
		Root.put(nodesField, dataProject.get("Tasks"));
		IndexTasks(Root);
	}

	/***
	* 按父任务在前的顺序索引子任务
	*/
	private void IndexTasks(Map<?,?> parentTask)
	{
		List<?> children = (List<?>) parentTask.get(nodesField);
		if(children==null) return;

		for(int i=0,l=children.size(); i<l; i++){
			Map<?,?> task = (Map<?,?>) children.get(i);
			// toString lets numeric and string UIDs share one key. A repeated UID appears twice in
			// the list, but the lookups keep only the later task.
			String uid = task.get("UID").toString();
			// Adding before recursing gives parent-first order, with siblings in list order.
			TaskList.add(task);
			TasksByUID.put(uid, task);
			ParentTasks.put(uid, parentTask);
			IndexTasks(task);
		}
	}

	/***
	* 所有任务, 父任务在子任务之前, 不含根节点
	*/
	public ArrayList<Map<?,?>> GetTaskList()
	{
		return TaskList;
	}

	public Map<?,?> GetTaskByUID(String uid)
	{
		return TasksByUID.get(uid);
	}

	/***
	* 任务的子任务列表; RootUID 返回顶层任务
	*/
	public ArrayList<?> GetTaskNodes(String uid)
	{
		// The root is never in TasksByUID, so it is special-cased. An unknown uid gives null.
		Map<?,?> task = uid.equals(RootUID) ? Root : GetTaskByUID(uid);
		return task==null ? null : (ArrayList<?>) task.get(nodesField);
	}

	/***
	* 父任务; 顶层任务返回根节点
	*/
	public Map<?,?> GetParentTask(String uid)
	{
		return ParentTasks.get(uid);
	}

	/***
	* 祖先任务的新列表, 最外层在前, 父任务在后, 不含根节点
	*/
	public ArrayList<Map<?,?>> GetAncestors(String uid)
	{
		ArrayList<Map<?,?>> ancestors = new ArrayList<>();
		// The walk stops at the root, or at once for an unknown uid, which gives an empty list.
		// For Build in Example the result is just Phase 1.
		for(Map<?,?> p = GetParentTask(uid); p!=null && p!=Root; p = GetParentTask(p.get("UID").toString()))
			ancestors.add(0, p);
		return ancestors;
	}

	/***
	* uid 的任务是否为 childUID 的任务的祖先
	*/
	public boolean IsAncestor(String uid,String childUID)
	{
		for(Map<?,?> p : GetAncestors(childUID))
			if(p.get("UID").toString().equals(uid)) return true;
		return false;
	}
}
