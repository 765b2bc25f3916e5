/*
 * Creates and shifts dates through a default-time-zone Calendar with 1-based months, and keeps two
 * sentinel dates that are recognised by identity.
 */
package SyraTra.Utils;

import java.util.Calendar;
import java.util.Date;

/***
* 日期工具, 月份为 1-12
*/
public class DateUtil {

	/***
	* 表示"无日期"的最小值与最大值, 调用者以 == 比较
	*/
	public static final Date MinValue = createDate(1,1,1,0,0,0);
	/**
	 * Because callers compare by reference, an equal but separately built date is not a sentinel.
	 */
	public static final Date MaxValue = createDate(9999,12,31,23,59,59);

	/***
	* 当天 00:00:00 的新日期; MinValue 与 MaxValue 原样返回
	*/
	public static Date clearTime(Date date)
	{
		if(date==MinValue || date==MaxValue) return date;
		return createDate(getYear(date),getMonth(date),getDate(date),0,0,0);
	}

	public static Date createDate(int year,int month,int day,int hour,int minute,int second)
	{
		Calendar c = Calendar.getInstance();
		// clear zeroes milliseconds and other fields, so two calls with the same arguments give
		// equal dates, which the tests' date assertions rely on.
		c.clear();
		c.set(year, month-1, day, hour, minute, second);
		return c.getTime();
	}

	public static int getYear(Date date)
	{
		return get(date, Calendar.YEAR);
	}

	public static int getMonth(Date date)
	{
		return get(date, Calendar.MONTH)+1;
	}

	public static int getDate(Date date)
	{
		return get(date, Calendar.DAY_OF_MONTH);
	}

	/***
	* 加减天数, 保留时间
	*/
	public static Date addDate(Date date,int days)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Rolls over months and years, so Jan 31 plus 1 is Feb 1.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	private static int get(Date date,int field)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}
}
