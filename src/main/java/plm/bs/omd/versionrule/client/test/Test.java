/*
 * Prints the first version value of the rule named TXT, connecting to the service on first use.
 */
package plm.bs.omd.versionrule.client.test;

import plm.bs.omd.versionrule.client.itf.VersionRuleInterface;
import plm.bs.omd.versionrule.client.pubimpl.VersionRuleInterfaceImpl;

public class Test
{
	public static void main(String[] args)
	{
		VersionRuleInterface versionRuleInterface = new VersionRuleInterfaceImpl();
		// The returned rule is discarded; the next call looks it up again.
		versionRuleInterface.getVersionRuleByName("TXT");
		// Prints null when no rule named TXT exists.
		String initValue = versionRuleInterface.getFirstVersionRuleValue("TXT");
		System.out.println(initValue);
	}
}
