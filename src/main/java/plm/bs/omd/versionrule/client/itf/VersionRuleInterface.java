/*
 * Looks up a version rule by name and the first version value it yields.
 */
package plm.bs.omd.versionrule.client.itf;

import plm.corba.versionRuleManager.VersionRule;

public interface VersionRuleInterface
{
	public VersionRule getVersionRuleByName(String nameString);
	
	// 根据版本规则name获得该对象的第一个值
	public String getFirstVersionRuleValue(String nameString);

}
