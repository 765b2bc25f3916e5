/*
 * Checks that validation turns loose field values into numbers and defaults. It also checks that
 * validation rejects link cycles, links between a task and its own ancestor, and forced
 * constraints without a date, each with its exact message.
 */
package SyraTra.Data;

import static SyraTra.Data.TestProjects.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ProjectValidatorTest {

	@Test
	void ValidProjectNormalisesTasks() throws Exception
	{
		Map<String,Object> task = Task("1", 1, 0);
		task.put("Duration", "3");
		task.put("Work", "");
		task.put("Start", D(1,5));
		Map<String,Object> fixed = Task("2", 1, 0, Task("3", 2, 1));
		fixed.put("FixedDate", "1");
		fixed.put("ConstraintType", 4);

		// Duration "3" becomes 3 and Work "" becomes 0. The plain task's Start and Finish are
		// cleared, and both tasks end with ConstraintType 0, including the fixed-date one that had
		// 4.
		Valid(task, fixed);

		assertEquals(3, task.get("Duration"));
		assertEquals(0, task.get("Work"));
		assertEquals(0, task.get("PercentComplete"));
		assertNull(task.get("Start"));
		assertNull(task.get("Finish"));
		assertEquals(0, task.get("ConstraintType"));
		assertEquals(0, fixed.get("ConstraintType"));
	}

	@Test
	void ValidProjectRejectsBadLinksAndConstraints()
	{
		Map<String,Object> a = Task("1", 1, 1), b = Task("2", 1, 1);
		Link(a, "2", 1, 0);
		Link(b, "1", 1, 0);
		assertEquals("前置任务不能有回环引用关系", assertThrows(Exception.class, () -> Valid(a, b)).getMessage());

		// 分组任务依赖于一个以其子任务为前置的任务, 且分组任务先被验证
		Map<String,Object> inner = Task("7", 2, 1), outside = Task("8", 1, 1);
		Link(outside, "7", 1, 0);
		Map<String,Object> summary = Task("6", 1, 0, inner);
		Link(summary, "8", 1, 0);
		assertEquals("前置任务出错, 有回环引用", assertThrows(Exception.class, () -> Valid(summary, outside)).getMessage());

		Map<String,Object> child = Task("4", 2, 1);
		// Child 4 names its own parent 3 as its predecessor.
		Link(child, "3", 1, 0);
		Map<String,Object> parent = Task("3", 1, 0, child);
		assertEquals("父子任务不能有任务相关性", assertThrows(Exception.class, () -> Valid(parent)).getMessage());

		Map<String,Object> constrained = Task("5", 1, 1);
		constrained.put("ConstraintType", 2);
		assertEquals("任务 T5有强制限制类型, 必须设置限制日期", assertThrows(Exception.class, () -> Valid(constrained)).getMessage());
	}
}
