package plm.grandright.client.utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Enumerates a tree in post-order: the children, left to right, before their parent, and the root
 * last.
 */
public class PostorderEnumeration implements Enumeration<TreeNode>
{
	private final Iterator<TreeNode> nodes;

	public PostorderEnumeration(TreeNode root)
	{
		List<TreeNode> list = new ArrayList<TreeNode>();
		collect(root, list);
		nodes = list.iterator();
	}

	private static void collect(TreeNode node, List<TreeNode> list)
	{
		for (int i = 0; i < node.getChildCount(); i++)
		{
			collect(node.getChildAt(i), list);
		}
		list.add(node);
	}

	public boolean hasMoreElements()
	{
		return nodes.hasNext();
	}

	public TreeNode nextElement()
	{
		return nodes.next();
	}
}
