package versionrule.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;
import com.vci.base.common.corbautil.NameServiceUtility;

import plm.corba.versionRuleManager.VersionRule;
import plm.corba.versionRuleManager.VersionRuleServicePOA;

/**
 * Stand-in for the version rule server: an ORB with a transient naming service on the port of
 * org.omg.CORBA.ORBInitialPort (by default 1050), where this servant is bound as
 * "versionRuleService". The rules live in memory, in the order they were added.
 */
public class VersionRuleServer extends VersionRuleServicePOA
{
	private final List<VersionRule> rules = new ArrayList<VersionRule>();

	public synchronized VersionRule[] getVersionRules()
	{
		return rules.toArray(new VersionRule[0]);
	}

	/**
	 * An unknown name gives a rule whose fields are all "".
	 */
	public synchronized VersionRule getVersionRule(String name)
	{
		int index = indexOf(name);
		if (index >= 0)
		{
			return rules.get(index);
		}
		return new VersionRule("", "", "", "", "", "", "", "", "", "");
	}

	public synchronized boolean addVersionRule(VersionRule rule)
	{
		if (indexOf(rule.name) >= 0)
		{
			return false;
		}
		return rules.add(rule);
	}

	public synchronized boolean modifyVersionRule(VersionRule rule)
	{
		int index = indexOf(rule.name);
		if (index < 0)
		{
			return false;
		}
		rules.set(index, rule);
		return true;
	}

	public synchronized boolean deleteVersionRule(VersionRule rule)
	{
		int index = indexOf(rule.name);
		if (index < 0)
		{
			return false;
		}
		rules.remove(index);
		return true;
	}

	private int indexOf(String name)
	{
		for (int i = 0; i < rules.size(); i++)
		{
			if (rules.get(i).name.equals(name))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Starts the ORB and its naming service on the port, binds a new servant and returns the ORB.
	 */
	public static ORB start(int port) throws Exception
	{
		Properties properties = new Properties();
		properties.setProperty("com.sun.corba.ee.ORBServerPort", String.valueOf(port));
		ORB orb = ORB.init(new String[0], properties);
		new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);
		POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		rootPOA.the_POAManager().activate();
		org.omg.CORBA.Object reference = rootPOA.servant_to_reference(new VersionRuleServer());
		NamingContextExt nameContext = NamingContextExtHelper
				.narrow(orb.resolve_initial_references("NameService"));
		nameContext.rebind(nameContext.to_name("versionRuleService"), reference);
		return orb;
	}

	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(System.getProperty("org.omg.CORBA.ORBInitialPort",
				NameServiceUtility.DEFAULT_PORT));
		ORB orb = start(port);
		System.out.println("versionRuleService ready on port " + port);
		orb.run();
	}
}
