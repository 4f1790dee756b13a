package plm.bs.omd.versionrule.client.bean;

import plm.corba.versionRuleManager.VersionRule;

/**
 * The client's holder of a rule on its way to the service.
 */
public class ClientVersionRule
{
	private VersionRule versionRule = null;

	public VersionRule getVersionRule()
	{
		return versionRule;
	}

	public void setVersionRule(VersionRule versionRule)
	{
		this.versionRule = versionRule;
	}
}
