/*
 * Null-or-empty test on any object's text form, used by Convert.toInt.
 */
package SyraTra.Utils;

/***
* 字符串工具
*/
public class StringUtil {

	/***
	* null 或 toString() 为空时为 true
	*/
	public static boolean isNullOrEmpty(Object value)
	{
		return value==null || value.toString().isEmpty();
	}
}
