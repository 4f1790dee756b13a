/*
 * Checks the plug-in against the in-memory server that TestService starts: after init() and
 * start(), the tree in the returned panel must list the service's rules as the root's children, in
 * the service's order, and the InterVer registry must hold one entry, a UsageFileInterVer.
 * findTree finds that tree by walking the panel's components.
 */
package plm.bs.omd.versionrule.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import com.vci.base.ui.frame.UIConstructorInterface;

import plm.bs.omd.versionrule.TestService;
import plm.bs.omd.versionrule.client.pubimpl.InterVerManager;
import plm.corba.versionRuleManager.VersionRule;
import versionrule.stub.UsageFileInterVer;

public class ClientStartTest
{
	/**
	 * TestService.start returns at once when its static flag is set, so each test class calls it
	 * and the server starts only once per run.
	 */
	@BeforeClass
	public static void startService() throws Exception
	{
		TestService.start();
	}

	@Test
	public void pluginStartShowsEveryRuleOfTheServiceAndRegistersTheInterVers() throws Exception
	{
		// With START held, the tree has at least one child, so the equality check below cannot
		// pass on two empty lists. A second add of the same name returns false, which is ignored
		// here.
		ClientStart.getService().addVersionRule(TestService.rule("START", "S", "1", ""));
		UIConstructorInterface plugin = new ClientStart();
		plugin.init();
		JPanel panel = plugin.start();

		List<String> shown = new ArrayList<String>();
		TreeNode root = (TreeNode) findTree(panel).getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++)
		{
			shown.add(root.getChildAt(i).toString());
		}
		List<String> held = new ArrayList<String>();
		for (VersionRule rule : ClientStart.getService().getVersionRules())
		{
			held.add(rule.name);
		}
		assertTrue(held.contains("START"));
		// List equality checks both the names and their order, so the tree must follow the order
		// in which the server holds its rules.
		assertEquals(held, shown);

		// the entry that cannot be loaded is skipped, the one after it is registered
		assertEquals(1, InterVerManager.getInstance().getInterVerList().size());
		assertTrue(InterVerManager.getInstance().getInterVerList().get(0) instanceof UsageFileInterVer);
	}

	/**
	 * Searches depth first in component order and returns the first JTree it meets, or null if
	 * there is none. A null result would make the test fail at getModel().
	 */
	private static JTree findTree(Container container)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof JTree)
			{
				return (JTree) component;
			}
			if (component instanceof Container)
			{
				JTree tree = findTree((Container) component);
				if (tree != null)
				{
					return tree;
				}
			}
		}
		return null;
	}
}
