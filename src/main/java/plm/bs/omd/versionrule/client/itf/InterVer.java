/*
 * Implemented by modules that list which objects use a named version rule.
 */
package plm.bs.omd.versionrule.client.itf;

import java.util.ArrayList;

public interface InterVer
{
	/**
	 * 获取已经使用过版本号规则的对象名称
	 */
	public ArrayList<String> getUsedNameList(String name);
}
