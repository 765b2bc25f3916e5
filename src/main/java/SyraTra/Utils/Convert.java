/*
 * Lenient conversions that turn null or empty input into 0 or an empty string.
 */
package SyraTra.Utils;

/***
* 类型转换
*/
public class Convert {

	/***
	* 转为整数: 数字取其整数值, 数字字符串被解析, null 或空字符串为 0
	*/
	public static int toInt(Object value)
	{
		if(value instanceof Number) return ((Number)value).intValue();
		// Numbers are checked first, so 2.9 gives 2. Other non-numeric text throws
		// NumberFormatException.
		if(StringUtil.isNullOrEmpty(value)) return 0;
		return Integer.parseInt(value.toString());
	}

	/***
	* 转为字符串: null 为空字符串
	*/
	public static String toString(Object value)
	{
		return value==null ? "" : value.toString();
	}
}
