/*
 * Exercises the client calls other modules use against the shared in-memory server: the first
 * value of a rule, the delegate's add, modify and delete with their false results, and
 * VersionRuleList's names. All tests share one server, so each uses its own rule name. Tests that
 * swap the client's held service or change system properties restore them in finally, so later
 * tests again reach the running server.
 */
package plm.bs.omd.versionrule.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import plm.bs.omd.versionrule.TestService;
import plm.bs.omd.versionrule.client.delegate.VersionRuleClientDelegate;
import plm.bs.omd.versionrule.client.itf.InterVer;
import plm.bs.omd.versionrule.client.pubimpl.InterVerManager;
import plm.bs.omd.versionrule.client.pubimpl.VersionRuleInterfaceImpl;
import plm.bs.omd.versionrule.client.ui.VersionRuleList;
import plm.corba.versionRuleManager.VersionRule;

/**
 * The calls that other modules make: rule lookup, the delegate and the list of rule names.
 */
public class ModuleCallsTest
{
	@BeforeClass
	public static void startService() throws Exception
	{
		TestService.start();
	}

	@Test
	public void firstValueIsPrefixInitialValueAndSuffix()
	{
		// The first value joins prefix, initial value and suffix: "V" + "1" + "-A" gives "V1-A".
		new VersionRuleClientDelegate().addClientVersionRule(TestService.rule("FIRST", "V", "1", "-A"));
		VersionRuleInterfaceImpl lookup = new VersionRuleInterfaceImpl();
		assertEquals("V1-A", lookup.getFirstVersionRuleValue("FIRST"));
		assertNull(lookup.getFirstVersionRuleValue("UNKNOWN"));
	}

	@Test
	public void delegateAddsModifiesAndDeletes() throws Exception
	{
		VersionRuleClientDelegate delegate = new VersionRuleClientDelegate();
		assertTrue(delegate.addClientVersionRule(TestService.rule("DELEGATE", "D", "1", "")));
		// The server refuses a name it already holds, and the delegate passes that false on.
		assertFalse(delegate.addClientVersionRule(TestService.rule("DELEGATE", "D", "1", "")));
		assertTrue(delegate.modifyClientVersionRule(TestService.rule("DELEGATE", "D", "5", "")));
		assertEquals("5", ClientStart.getService().getVersionRule("DELEGATE").initialValue);
		// Delete matches by name only, so a rule with blank fields removes DELEGATE. The server
		// then answers the name with its all-"" rule, hence the name "" below.
		assertTrue(delegate.deleteClientVersionRule(TestService.rule("DELEGATE", "", "", "")));
		assertEquals("", ClientStart.getService().getVersionRule("DELEGATE").name);
		// Modifying a name that is no longer held fails.
		assertFalse(delegate.modifyClientVersionRule(TestService.rule("DELEGATE", "D", "5", "")));
	}

	@Test
	public void delegateCallThatRaisesVCIErrorReturnsFalseAfterASuccess() throws Exception
	{
		VersionRuleClientDelegate delegate = new VersionRuleClientDelegate();
		// RAISES is added through the real service first, so the failing calls below are not
		// refused merely for an unknown name.
		assertTrue(delegate.addClientVersionRule(TestService.rule("RAISES", "R", "1", "")));
		Object service = TestService.useService(TestService.raising());
		try
		{
			VersionRule rule = TestService.rule("RAISES", "R", "2", "");
			// Every call of the raising service throws VCIError, and each delegate method must
			// turn that into false rather than let it through.
			assertFalse(delegate.addClientVersionRule(rule));
			assertFalse(delegate.modifyClientVersionRule(rule));
			assertFalse(delegate.deleteClientVersionRule(rule));
		}
		finally
		{
			TestService.useService(service);
		}
	}

	@Test
	public void delegateReturnsFalseWhenTheNamingServiceIsUnreachable() throws Exception
	{
		// The registry size is noted so that the finally block can drop any InterVers registered
		// during this test and leave the list as it was.
		List<InterVer> registered = InterVerManager.getInstance().getInterVerList();
		int injected = registered.size();
		String port = System.getProperty("org.omg.CORBA.ORBInitialPort");
		int closed;
		// Opening and closing a socket on port 0 gives a port that was free a moment ago and has
		// no listener once closed.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closed = socket.getLocalPort();
		}
		// Short connect timeouts make the failed connection give up quickly instead of stalling
		// the test.
		System.setProperty("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "100:500:100:500");
		System.setProperty("org.omg.CORBA.ORBInitialPort", String.valueOf(closed));
		// The held service is cleared so the call cannot go through the reference to the running
		// server and must use the naming settings, which now name the closed port.
		Object service = TestService.useService(null);
		try
		{
			VersionRule rule = TestService.rule("UNREACHED", "U", "1", "");
			assertFalse(new VersionRuleClientDelegate().addClientVersionRule(rule));
		}
		finally
		{
			System.clearProperty("com.sun.corba.ee.transport.ORBTCPConnectTimeouts");
			System.setProperty("org.omg.CORBA.ORBInitialPort", port);
			TestService.useService(service);
			registered.subList(injected, registered.size()).clear();
		}
	}

	@Test
	public void ruleNamesAreListedOnceOnEveryCall() throws Exception
	{
		new VersionRuleClientDelegate().addClientVersionRule(TestService.rule("LISTED", "L", "1", ""));
		List<String> held = new ArrayList<String>();
		for (VersionRule rule : ClientStart.getService().getVersionRules())
		{
			held.add(rule.name);
		}
		VersionRuleList list = new VersionRuleList();
		// The first call's result is discarded. The second call must still equal the service's
		// names exactly, so repeated calls must not add names twice.
		list.getVersionRules();
		assertArrayEquals(held.toArray(new String[0]), list.getVersionRules());
	}
}
