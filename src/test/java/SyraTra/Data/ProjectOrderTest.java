/*
 * Checks the dates that validation followed by ordering writes into task maps, starting from
 * Saturday Jan 3. Cases cover both clearing and keeping stored dates and constraints.
 */
package SyraTra.Data;

import static SyraTra.Data.TestProjects.*;
import static org.junit.jupiter.api.Assertions.*;

import SyraTra.Utils.DateUtil;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ProjectOrderTest {

	@Test
	void OrderWithClearLimitSchedulesEveryTaskFromProjectStart() throws Exception
	{
		Map<String,Object> a = Task("2", 2, 2), b = Task("3", 2, 3);
		a.put("Work", 16);
		b.put("Work", 24);
		// These preset dates are ignored because ordering runs with clearLimit true, so a is
		// placed from Mon Jan 5.
		a.put("Start", D(2,2));
		a.put("Finish", D(2,3));
		Link(b, "2", 1, 0);
		Map<String,Object> summary = Task("1", 1, 0, a, b);
		Map<String,Object> c = Task("4", 1, 1);
		c.put("ConstraintType", 4);
		c.put("ConstraintDate", D(3,2));
		// The latest start of all links wins, whatever their order.
		Link(c, "3", 1, 1);
		// Through 3 (finish Fri Jan 9, next working day Mon Jan 12, lag 1), c starts Jan 13.
		// Through 2 alone it could start Jan 7.
		Link(c, "2", 1, 0);

		Order(true, summary, c);

		AssertDates(a, D(1,5), D(1,6));
		AssertDates(b, D(1,7), D(1,9));
		AssertDates(c, D(1,13), D(1,13));
		// The summary spans its children. Duration 5 is the working days Jan 5–9, and its work is
		// 16+24.
		AssertDates(summary, D(1,5), D(1,9));
		assertEquals(5, summary.get("Duration"));
		assertEquals(40, summary.get("Work"));
		assertEquals(0, c.get("ConstraintType"));
		assertFalse(c.containsKey("ConstraintDate"));
		assertFalse(a.containsKey("SuccessorTasks") || a.containsKey("__orderTime"));
	}

	@Test
	void OrderKeepingLimitsSkipsUnscheduledAndAppliesStartNoEarlierThan() throws Exception
	{
		Map<String,Object> unscheduled = Task("1", 1, 2), constrained = Task("2", 1, 2);
		// Moved from Jan 20 to the constraint date, Wed Jan 14, ending Jan 15 after two days. The
		// task without dates stays unscheduled.
		constrained.put("Start", D(1,20));
		constrained.put("Finish", D(1,21));
		constrained.put("ConstraintType", 4);
		constrained.put("ConstraintDate", D(1,14));

		Order(false, unscheduled, constrained);

		AssertDates(unscheduled, null, null);
		AssertDates(constrained, D(1,14), D(1,15));
	}

	@Test
	void FixedDateSummaryBoundsItsChildren() throws Exception
	{
		Map<String,Object> a = Task("2", 2, 7), b = Task("3", 2, 2);
		for(Map<String,Object> t : new Map[]{a, b}){
			t.put("Start", D(1,5));
			t.put("Finish", D(1,6));
		}
		Link(b, "2", 1, 0);
		Map<String,Object> summary = Task("1", 1, 5, a, b);
		summary.put("FixedDate", 1);
		summary.put("Start", D(1,5));
		summary.put("Finish", D(1,9));

		// a's 7 days would run to Jan 13, past the fixed summary, so a is cut to Jan 9 (5 days).
		// b, which follows a, has no room and takes the summary's last two days with Conflict 1.
		Order(false, summary);

		AssertDates(summary, D(1,5), D(1,9));
		AssertDates(a, D(1,5), D(1,9));
		assertEquals(5, a.get("Duration"));
		assertEquals(0, a.get("Conflict"));
		AssertDates(b, D(1,8), D(1,9));
		assertEquals(1, b.get("Conflict"));
	}

	@Test
	void LinkTypesPlaceTheDependant() throws Exception
	{
		Map<String,Object> p = Task("1", 1, 3), ff = Task("2", 1, 2), sf = Task("3", 1, 2), ss = Task("4", 1, 1);
		Link(ff, "1", 0, 0);
		Link(sf, "1", 2, 0);
		Link(ss, "1", 3, 1);

		// Against p (Jan 5–7): type 0 aligns the finishes; type 2 ends on the working day before
		// p's start (Fri Jan 2); type 3 with lag 1 starts a day after p starts.
		Order(true, p, ff, sf, ss);

		AssertDates(p, D(1,5), D(1,7));
		AssertDates(ff, D(1,6), D(1,7));
		AssertDates(sf, D(1,1), D(1,2));
		AssertDates(ss, D(1,6), D(1,6));
	}

	@Test
	void ConstraintTypesMoveTheTask() throws Exception
	{
		Map<String,Object> mustFinishOn = Constrained("1", 3, D(1,18));
		Map<String,Object> startNoLaterThan = Constrained("2", 5, D(1,2));
		Map<String,Object> finishNoEarlierThan = Constrained("3", 6, D(1,14));
		Map<String,Object> finishNoLaterThan = Constrained("4", 7, D(1,4));

		// Type 3 on Sunday Jan 18 snaps back to Fri Jan 16. Type 5 starts Fri Jan 2 and ends Mon
		// Jan 5 across the weekend. Type 7 on Sunday Jan 4 ends Fri Jan 2.
		Order(false, mustFinishOn, startNoLaterThan, finishNoEarlierThan, finishNoLaterThan);

		AssertDates(mustFinishOn, D(1,15), D(1,16));
		AssertDates(startNoLaterThan, D(1,2), D(1,5));
		// Type 6 sets the finish to 23:59:59, and the start is counted back from it.
		AssertDates(finishNoEarlierThan, DateUtil.createDate(2026,1,13,23,59,59), DateUtil.createDate(2026,1,14,23,59,59));
		AssertDates(finishNoLaterThan, D(1,1), D(1,2));
	}

	/**
	 * Two-day task already set on Jan 5–6, ordered with clearLimit false so its constraint stays.
	 */
	private static Map<String,Object> Constrained(String uid,int type,java.util.Date date)
	{
		Map<String,Object> task = Task(uid, 1, 2);
		task.put("Start", D(1,5));
		task.put("Finish", D(1,6));
		task.put("ConstraintType", type);
		task.put("ConstraintDate", date);
		return task;
	}
}
