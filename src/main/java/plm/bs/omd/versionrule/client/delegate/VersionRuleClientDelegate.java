/*
 * Each of the three methods wraps one service call: it sets the given rule on a new
 * ClientVersionRule, sends that wrapper's rule through ClientStart.getService, and returns the
 * service's boolean. When a VCIError is thrown, whether from connecting or from the call itself,
 * the stack trace is printed and the result is false.
 */
package plm.bs.omd.versionrule.client.delegate;

import com.vci.corba.common.VCIError;

import plm.bs.omd.versionrule.client.ClientStart;
import plm.bs.omd.versionrule.client.bean.ClientVersionRule;
import plm.corba.versionRuleManager.VersionRule;

public class VersionRuleClientDelegate
{

	/**
	 * Replaced on every call, so it holds only the rule from the most recent add, modify or
	 * delete.
	 */
	private ClientVersionRule clientVersionRule = null;

	/**
	 * The result of the last call; false when the service throws VCIError.
	 */
	private boolean isSuccess;

	public boolean addClientVersionRule(VersionRule versionRule)
	{
		try
		{
			this.clientVersionRule = new ClientVersionRule();
			clientVersionRule.setVersionRule(versionRule);
			isSuccess = ClientStart.getService().addVersionRule(clientVersionRule.getVersionRule());

		}
		catch (VCIError e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	public boolean modifyClientVersionRule(VersionRule versionRule)
	{
		try
		{
			this.clientVersionRule = new ClientVersionRule();
			clientVersionRule.setVersionRule(versionRule);
			isSuccess = ClientStart.getService().modifyVersionRule(clientVersionRule.getVersionRule());
		}
		catch (VCIError e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	public boolean deleteClientVersionRule(VersionRule versionRule)
	{
		try
		{
			this.clientVersionRule = new ClientVersionRule();
			clientVersionRule.setVersionRule(versionRule);
			isSuccess = ClientStart.getService().deleteVersionRule(clientVersionRule.getVersionRule());
		}
		catch (VCIError e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

}
