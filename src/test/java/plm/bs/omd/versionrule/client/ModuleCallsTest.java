package plm.bs.omd.versionrule.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.vci.corba.common.VCIError;

import plm.bs.omd.versionrule.TestService;
import plm.bs.omd.versionrule.client.delegate.VersionRuleClientDelegate;
import plm.bs.omd.versionrule.client.pubimpl.VersionRuleInterfaceImpl;
import plm.bs.omd.versionrule.client.ui.VersionRuleList;
import plm.corba.versionRuleManager.VersionRule;
import plm.corba.versionRuleManager.VersionRuleServiceOperations;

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
		assertFalse(delegate.addClientVersionRule(TestService.rule("DELEGATE", "D", "1", "")));
		assertTrue(delegate.modifyClientVersionRule(TestService.rule("DELEGATE", "D", "5", "")));
		assertEquals("5", ClientStart.getService().getVersionRule("DELEGATE").initialValue);
		assertTrue(delegate.deleteClientVersionRule(TestService.rule("DELEGATE", "", "", "")));
		assertEquals("", ClientStart.getService().getVersionRule("DELEGATE").name);
		assertFalse(delegate.modifyClientVersionRule(TestService.rule("DELEGATE", "D", "5", "")));
	}

	@Test
	public void delegateCallThatRaisesVCIErrorReturnsFalseAfterASuccess() throws Exception
	{
		VersionRuleClientDelegate delegate = new VersionRuleClientDelegate();
		assertTrue(delegate.addClientVersionRule(TestService.rule("RAISES", "R", "1", "")));
		Field field = ClientStart.class.getDeclaredField("versionRuleService");
		field.setAccessible(true);
		Object service = field.get(null);
		field.set(null, Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { VersionRuleServiceOperations.class }, (proxy, method, args) -> {
					throw new VCIError("", new String[0]);
				}));
		try
		{
			VersionRule rule = TestService.rule("RAISES", "R", "2", "");
			assertFalse(delegate.addClientVersionRule(rule));
			assertFalse(delegate.modifyClientVersionRule(rule));
			assertFalse(delegate.deleteClientVersionRule(rule));
		}
		finally
		{
			field.set(null, service);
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
		list.getVersionRules();
		assertArrayEquals(held.toArray(new String[0]), list.getVersionRules());
	}
}
