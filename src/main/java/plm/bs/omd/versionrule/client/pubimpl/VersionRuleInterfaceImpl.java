/*
 * Answers version-rule lookups by fetching the full rule list from the service on each call and
 * scanning it by name.
 */
package plm.bs.omd.versionrule.client.pubimpl;

import com.vci.corba.common.VCIError;

import plm.bs.omd.versionrule.client.ClientStart;
import plm.bs.omd.versionrule.client.itf.VersionRuleInterface;
import plm.corba.versionRuleManager.VersionRule;

public class VersionRuleInterfaceImpl implements VersionRuleInterface
{
	private StringBuilder stringBuilder = null;

	@Override
	public VersionRule getVersionRuleByName(String name)
	{
		VersionRule[] versionRules;
		try
		{
			versionRules = ClientStart.getService().getVersionRules();
			for (VersionRule vr : versionRules)
			{
				// The first rule whose name matches is returned. The result is null when nothing
				// matches or the service throws VCIError.
				if (vr.name.equals(name))
				{
					return vr;
				}
			}
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public String getFirstVersionRuleValue(String name)
	{
		try
		{
			// For an unknown name versionRule is null, so the append throws NullPointerException
			// and the catch makes the result null.
			VersionRule versionRule = getVersionRuleByName(name);
			stringBuilder = new StringBuilder();
			// For example, prefix "V", initial value "1" and suffix "a" give "V1a".
			stringBuilder.append(versionRule.prefixion).append(versionRule.initialValue)
					.append(versionRule.suffix);
			return stringBuilder.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
