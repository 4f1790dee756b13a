/*
 * Shows, in a modal half-screen dialog, the names that every registered InterVer reports as using
 * the rule named in the constructor. The table is rebuilt by initData, which runs at construction,
 * on the query button and on each edit of the filter field. Only names that start with the filter
 * text are kept. Each row holds the rule name in the first column and one used name in the second.
 */
package plm.bs.omd.versionrule.client.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import plm.bs.omd.versionrule.client.itf.InterVer;
import plm.bs.omd.versionrule.client.pubimpl.InterVerManager;

public class UsedToDialog extends JDialog
{

	private static final long serialVersionUID = 6928791524390088183L;

	private JXTable utTable;

	private UtTableModel utTableModel;

	private JPanel northPanel;

	private JScrollPane scrollPane;

	private JTextField tfFilter;

	private JButton sel;

	private final int TABLE_HEADER_HEIGHT = 25;

	private final int ROW_HEIGHT = 30;

	private ArrayList<InterVer> interVerList;

	private InterVer interVer;

	private ArrayList<String> usedList = null;

	ArrayList<String> usedNameList = null;

	private String name;

	/**
	 * initUI creates tfFilter, utTableModel and utTable, which addListener and initData use, so it
	 * has to run first.
	 */
	public UsedToDialog(String name)
	{
		initUI();// 初始化

		addListener();

		this.name = name;

		initData();// 加载数据

		clearArrayListString(usedList);
		
		clearArrayListString(usedNameList);
		
		clearArrayListInterVer(interVerList);
	}

	public void clearArrayListString(ArrayList<String> list)
	{
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				String clear = null;
				clear = list.get(i);
				clear = null;
			}

			list = null;
			return;
		}
	}

	public void clearArrayListInterVer(ArrayList<InterVer> interVers)
	{
		if (interVers != null)
		{
			for (int i = 0; i < interVers.size(); i++)
			{
				InterVer clear = null;
				clear = interVers.get(i);
				clear = null;
			}

			interVers = null;
			return;
		}
	}

	/**
	 * 初始化页面
	 */
	private void initUI()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(screenSize.width / 2, screenSize.height / 2);
		setTitle("应用范围");
		setModal(true);
		setLocationRelativeTo(null);
		northPanel = new JPanel();
		scrollPane = new JScrollPane();
		setLayout(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);

		// 创建查询条件面板
		tfFilter = new JTextField(20);
		sel = new JButton("查询");

		northPanel.add(new JLabel("来源"));
		northPanel.add(tfFilter);
		northPanel.add(sel);

		// The query button reruns the same load that typing triggers.
		sel.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				initData();

			}
		});

		// 创建表格
		utTableModel = new UtTableModel();
		utTable = new JXTable(utTableModel);
		utTable.setRowHeight(ROW_HEIGHT);
		utTable.setHorizontalScrollEnabled(true);
		// 给表格增加隔行变色器。
		utTable.setHighlighters(new Highlighter[]
		{ HighlighterFactory.createAlternateStriping() });
		// 将表格的排序功能去掉
		utTable.setSortable(false);
		// Forces the header height to TABLE_HEADER_HEIGHT and keeps its preferred width.
		JTableHeader tableHeader = utTable.getTableHeader();
		Dimension size = tableHeader.getPreferredSize();
		size.height = TABLE_HEADER_HEIGHT;
		tableHeader.setPreferredSize(size);
		scrollPane.setViewportView(utTable);

	}

	/**
	 * 加载数据
	 */
	public void initData()
	{
		// A null name leaves the table as it is, so no service module is queried.
		if (name == null)
		{
			return;
		}

		// A new list on each load, so a changed filter replaces the earlier rows instead of adding
		// to them.
		this.usedList = new ArrayList<String>();

		// 根据来源进行查询
		String filter = tfFilter.getText();
		// 将所有应用范围模块实现接口的地方放那里，使用接口进行加载
		interVerList = InterVerManager.getInstance().getInterVerList();

		// Implementations are queried in registration order, and one returning null is skipped. A
		// name reported by two implementations appears twice.
		for (Iterator<InterVer> i = interVerList.iterator(); i.hasNext();)
		{
			this.interVer = i.next();
			usedNameList = interVer.getUsedNameList(name);
			if (usedNameList == null)
			{
				continue;
			}

			for (int k = 0; k < usedNameList.size(); k++)
			{
				String usedName = usedNameList.get(k);
				// The match is case-sensitive: filter "Doc" keeps "DocA" but not "doc" or "ADoc".
				if (usedName.startsWith(filter))
				{
					usedList.add(usedName);
				}
			}
		}

		// setRowCount drops surplus rows or appends empty ones, so the row count matches the
		// filtered list before the cells are filled.
		utTableModel.setRowCount(usedList.size()); // 设置页面表格条数

		utTable.setEditable(true);

		for (int i = 0; i < usedList.size(); i++)
		{
			// The third column is never written and stays empty.
			utTable.setValueAt(name, i, 0);
			utTable.setValueAt(usedList.get(i), i, 1);
		}

	}

	/**
	 * 内容监听
	 */
	private void addListener()
	{
		// Each insertion or removal in the filter field reloads the table, so typing queries every
		// InterVer once per keystroke.
		tfFilter.getDocument().addDocumentListener(new DocumentListener()
		{

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				initData();

			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				initData();

			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				initData();

			}
		});
	}

}
