/*
 * Working-day arithmetic on a Monday-to-Friday week. Dates shift by whole days, so the time of day
 * is carried along, and a duration counts both end days and is at least one day.
 */
package SyraTra.Data;

import SyraTra.Utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/***
* 项目日历: 周一至周五为工作日, 日期按整天移动并保留时间
*/
public class ProjectCalendar {

	/***
	* 工作日返回当天, 否则返回之后(next)或之前最近的工作日
	*/
	public Date GetWorkingDate(Date date,boolean next)
	{
		Date d = new Date(date.getTime());
		while(!IsWorkingDay(d)) d = DateUtil.addDate(d, next ? 1 : -1);
		return d;
	}

	/***
	* 从 start 开始、工期为 duration 个工作日的任务的最后一天
	*/
	public Date GetFinish(Date start,int duration)
	{
		// Example: start Sat Jan 3 with duration 2 snaps to Mon Jan 5, then moves one working day
		// to Tue Jan 6. Duration 0 gives the snapped day.
		return GetWorkingStartDate(GetWorkingDate(start,true), Math.max(duration,1)-1);
	}

	/***
	* 在 finish 结束、工期为 duration 个工作日的任务的第一天
	*/
	public Date GetStart(Date finish,int duration)
	{
		return GetWorkingStartDate(GetWorkingDate(finish,false), 1-Math.max(duration,1));
	}

	/***
	* start 当天至 finish 当天的工作日数, 两端都计入
	*/
	public int GetWorkingDays(Date start,Date finish)
	{
		int days = 0;
		// Only start is cut to midnight, so finish's own day counts even at 00:00. Mon Jan 5 to
		// Fri Jan 9 gives 5.
		for(Date d = DateUtil.clearTime(start); !d.after(finish); d = DateUtil.addDate(d,1))
			if(IsWorkingDay(d)) days++;
		return days;
	}

	/***
	* 将 start 移动 days 个工作日, 正数向后, 负数向前
	*/
	public Date GetWorkingStartDate(Date start,int days)
	{
		Date d = new Date(start.getTime());
		// Fri Jan 9 plus 1 steps to Saturday, then snaps forward to Mon Jan 12.
		for(int i=0,l=Math.abs(days); i<l; i++) d = GetWorkingDate(DateUtil.addDate(d, days>0 ? 1 : -1), days>0);
		return d;
	}

	private boolean IsWorkingDay(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int day = c.get(Calendar.DAY_OF_WEEK);
		return day!=Calendar.SATURDAY && day!=Calendar.SUNDAY;
	}
}
