/*
 * Reverses a list in place through the standard collections call.
 */
package SyraTra.Utils;

import java.util.Collections;
import java.util.List;

/***
* 列表工具
*/
public class ArrayUtil {

	/***
	* 原地反转列表
	*/
	public static void Reverse(List<?> list)
	{
		Collections.reverse(list);
	}
}
