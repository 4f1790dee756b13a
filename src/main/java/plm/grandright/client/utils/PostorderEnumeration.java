package plm.grandright.client.utils;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Enumerates a tree in post-order: the children, left to right, before their parent, and the root
 * last. The tree's nodes are DefaultMutableTreeNodes, whose own post-order enumeration does the
 * work.
 */
public class PostorderEnumeration implements Enumeration<TreeNode>
{
	private final Enumeration<TreeNode> nodes;

	public PostorderEnumeration(TreeNode root)
	{
		nodes = ((DefaultMutableTreeNode) root).postorderEnumeration();
	}

	public boolean hasMoreElements()
	{
		return nodes.hasMoreElements();
	}

	public TreeNode nextElement()
	{
		return nodes.nextElement();
	}
}
