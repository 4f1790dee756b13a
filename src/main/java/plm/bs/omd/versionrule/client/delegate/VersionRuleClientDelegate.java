package plm.bs.omd.versionrule.client.delegate;

import com.vci.corba.common.VCIError;

import plm.bs.omd.versionrule.client.ClientStart;
import plm.bs.omd.versionrule.client.bean.ClientVersionRule;
import plm.corba.versionRuleManager.VersionRule;

public class VersionRuleClientDelegate
{

	private ClientVersionRule clientVersionRule = null;

	/**
	 * Kept across calls. When a service call throws VCIError, the method returns the result of the
	 * previous call, or false if there was none.
	 */
	private boolean isSuccess;

	public boolean addClientVersionRule(VersionRule versionRule)
	{
		try
		{
			// Each rule is wrapped in a new ClientVersionRule before it is sent to the service.
			this.clientVersionRule = new ClientVersionRule();
			clientVersionRule.setVersionRule(versionRule);
			isSuccess = ClientStart.getService().addVersionRule(clientVersionRule.getVersionRule());

		}
		catch (VCIError e)
		{
			e.printStackTrace();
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
		}
		return isSuccess;
	}

}
