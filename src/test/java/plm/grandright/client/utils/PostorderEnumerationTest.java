/*
 * Builds a root with child a, which holds a1 and a2, and a leaf b, then checks the order
 * PostorderEnumeration gives.
 */
package plm.grandright.client.utils;

import static org.junit.Assert.assertEquals;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class PostorderEnumerationTest
{
	@Test
	public void childrenLeftToRightComeBeforeTheirParent()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
		a.add(new DefaultMutableTreeNode("a1"));
		a.add(new DefaultMutableTreeNode("a2"));
		root.add(a);
		root.add(new DefaultMutableTreeNode("b"));

		StringBuilder order = new StringBuilder();
		PostorderEnumeration enumeration = new PostorderEnumeration(root);
		while (enumeration.hasMoreElements())
		{
			order.append(enumeration.nextElement()).append(' ');
		}
		// Trace: a's children a1 and a2 come first, then a, then the leaf b, then root. The append
		// after each node leaves a trailing space.
		assertEquals("a1 a2 a b root ", order.toString());
	}
}
