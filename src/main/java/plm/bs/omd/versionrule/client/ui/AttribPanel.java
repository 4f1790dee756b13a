/*
 * Builds a Swing screen for browsing, creating, changing and deleting version rules that live in a
 * remote service reached through ClientStart.getService(). The left side holds a search box and a
 * tree with one root and one leaf per rule, each leaf wrapping its rule in a VersionRuleWrapper;
 * the right side, mainJPanel, shows a read-only form from showVerpanel or a blank form from
 * addVerpanel, both built from one shared set of text fields. The toolbar switches between a
 * browse state (add, modify, delete, check and the tree enabled) and an edit state (save and
 * cancel enabled). The add and modify handlers set modifyFlag, which the save handler reads to
 * choose between the service's add and modify calls, and after a successful save or delete
 * createTree reloads every rule from the service. Modify and delete ask each InterVer from
 * InterVerManager whether the rule's name is in use before allowing changes.
 */
package plm.bs.omd.versionrule.client.ui;

import com.vci.corba.common.VCIError;
import com.vci.mw.client.InvocationUtility;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import plm.bs.omd.versionrule.client.ClientStart;
import plm.bs.omd.versionrule.client.delegate.VersionRuleClientDelegate;
import plm.bs.omd.versionrule.client.itf.InterVer;
import plm.bs.omd.versionrule.client.pubimpl.InterVerManager;
import plm.bs.omd.versionrule.client.util.VersionRuleWrapper;
import plm.corba.versionRuleManager.VersionRule;
import plm.grandright.client.utils.PostorderEnumeration;

/**
 * One instance is kept in a static field and handed out by getInstance; dialogs from the anonymous
 * listeners use it, through getThis or getInstance, as their parent.
 */
public class AttribPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	String no1 = null;
	String no2 = null;
	String no3 = null;
	String no4 = null;
	String no5 = null;
	String no6 = null;
	String no7 = null;
	private VersionRule versionRule = null;
	/**
	 * The seven fields and the description area are created once and reused by every form, so
	 * their text, editability, documents and focus checks carry over from one form to the next.
	 */
	private JTextField nameField = new JTextField(40);
	private JTextField jumpCharacterField = new JTextField(40);
	private JTextField initialValueField = new JTextField(40);
	private JTextField stepLengthField = new JTextField(40);
	private JTextField prefixField = new JTextField(40);
	private JTextField suffixField = new JTextField(40);
	private JTextField tagField = new JTextField(40);
	/**
	 * Plain labels shown by showVerpanel; the jl11 to jl88 labels below carry input hints and are
	 * shown by addVerpanel, and the focus checks cut their leading characters to name a field in
	 * error messages.
	 */
	private JLabel jl1 = new JLabel("名称");
	private JLabel jl2 = new JLabel("标签");
	private JLabel jl3 = new JLabel("跳跃字符");
	private JLabel jl4 = new JLabel("初始值");
	private JLabel jl5 = new JLabel("步长");
	private JLabel jl6 = new JLabel("前缀");
	private JLabel jl7 = new JLabel("后缀");
	private JLabel jl8 = new JLabel("描述");
	private JLabel jl11 = new JLabel("名称（不能为空）");
	private JLabel jl22 = new JLabel("标签（对名称的解释）");
	private JLabel jl33 = new JLabel("跳跃字符（以逗号分隔）");
	private JLabel jl44 = new JLabel("初始值（不能为空）");
	private JLabel jl55 = new JLabel("步长（不能为空）");
	private JLabel jl66 = new JLabel("前缀（可以为空）");
	private JLabel jl77 = new JLabel("后缀（可以为空）");
	private JLabel jl88 = new JLabel("描述（可以为空）");
	/**
	 * Search box: pressing Enter here or clicking sel selects the first tree node whose rule name
	 * equals the trimmed text exactly.
	 */
	private JTextField textField = new JTextField();
	private JButton sel = new JButton("定位");
	private JTextArea descriptionArea = new JTextArea(3, 40);
	/**
	 * Holds the form most recently built by addVerpanel or showVerpanel; each call replaces it.
	 */
	private JPanel jp;
	/**
	 * Lazily created by getInstance and cleared by cleanInstance.
	 */
	private static AttribPanel attribpanel = null;
	private JButton addButton = null;
	private JButton modifyButton = null;
	private JButton deleteButton = null;
	private JButton checkButton = null;
	private JButton saveButton = null;
	private JButton cancelButton = null;
	private JPanel northJPanel = null;
	private JPanel westJPanel = new JPanel();
	private JPanel mainJPanel = null;
	private JPanel centerJPanel = null;
	private JPanel westTopJPanel = null;
	private JPanel left = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	private JScrollPane west_scrollPane = new JScrollPane();
	private JScrollPane main_scrollPane = new JScrollPane();
	/**
	 * Replaced by a new JTree on every createTree call, so code must read this field at the time
	 * of use instead of keeping a reference to an older tree.
	 */
	private JTree tree;
	/**
	 * Title of the form border; showVerpanel and the delete handler set it from the selected node,
	 * and addVerpanel reuses whatever value it last held.
	 */
	private String nodeName = null;
	private String ssss = "";
	private String associated = "";
	private int count = 0;
	private VersionRuleClientDelegate versionRuleClientDelegate = null;
	/**
	 * True after the modify button, false after the add button; the save handler reads it to
	 * decide between modifyVersionRule and addVersionRule.
	 */
	private boolean modifyFlag = false;
	/**
	 * Set by the first addVerpanel call so the focus listeners and length-capped documents are
	 * attached only once.
	 */
	private boolean checksAdded = false;
	private JButton btnExp;
	private JButton btnImp;

	public AttribPanel() {
		// createTree runs first so tree is non-null before any handler touches it, and initUI then
		// places the scroll pane that createTree has filled. The listener methods must follow
		// initUI because the buttons they bind are created there.
		createTree();
		initUI();
		// Start in the browse state: only add, modify, delete, check and the tree are usable.
		saveButton.setEnabled(false);
		cancelButton.setEnabled(false);
		addListeneradd();
		addListenermodify();
		addListenerdelete();
		addListenersave();
		addListenercancel();
		addListenercheck();
		btnExp.addActionListener(new ExpActionListener());
		btnImp.addActionListener(new ImpActionListener());
	}

	private void addListenercancel() {
		cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel asks for confirmation; on yes it returns to the browse state and
						// clears the form, leaving modifyFlag and field editability as they were
						// until the next click or selection.
						if (JOptionPane.showConfirmDialog(null, "您确定要执行取消操作吗？") != JOptionPane.YES_OPTION) {
							return;
						}
						// Restoring the idle toolbar takes both calls: the first re-enables the
						// browse buttons and the tree, the second disables save and cancel.
						enableBrowseButtons();
						disableEditButtons();
						mainJPanel.removeAll();
						mainJPanel.updateUI();
					}
				});
	}

	private void addListenersave() {
		saveButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Name, initial value and step length are required; if any is empty the
						// else branch below shows a message and nothing reaches the service.
						if (!(nameField.getText().equals(""))
								&& !(initialValueField.getText().equals(""))
								&& !(stepLengthField.getText().equals(""))) {
							// Browse buttons are enabled here, before the service call, so on any
							// of the early returns below save and cancel also stay enabled and the
							// form stays on screen.
							enableBrowseButtons();
							String name = nameField.getText();
							// Edit of an existing rule: the tree is disabled while editing, so
							// treeSelection returns the rule that was selected when modify was
							// clicked.
							if (modifyFlag) {
								// treeSelection also makes every field read-only, which is
								// harmless here because the values are read right after.
								VersionRule seletedVR = treeSelection();

								if (seletedVR == null) {
									JOptionPane.showMessageDialog(
											getThis(),
											"请选择版本规则!",
											"请选择版本规则",
											JOptionPane.ERROR_MESSAGE);
									return;
								}
								// Values are copied onto the rule object held by the tree node;
								// the name is not copied because the modify handler locks the name
								// field and the name identifies the rule.
								seletedVR.tag = tagField.getText();
								seletedVR.jumpCharacter = jumpCharacterField.getText();
								seletedVR.initialValue = initialValueField.getText();
								seletedVR.stepLength = stepLengthField.getText();
								seletedVR.prefixion = prefixField.getText();
								seletedVR.suffix = suffixField.getText();
								seletedVR.description = descriptionArea.getText();
								// The logged-on user from the invocation context is recorded as
								// the modifier.
								String userName = InvocationUtility
										.getInvocation().userName;
								seletedVR.modifier = userName;
								try {
									if (ClientStart.getService()
											.modifyVersionRule(seletedVR)) {
										JOptionPane
												.showMessageDialog(
														getThis(),
														"保存成功!",
														"保存成功",
														JOptionPane.INFORMATION_MESSAGE);
									} else {
										JOptionPane.showMessageDialog(
												getThis(), "保存失败!",
												"保存失败",
												JOptionPane.ERROR_MESSAGE);
										return;
									}
								} catch (VCIError e1) {
									e1.printStackTrace();
									JOptionPane.showMessageDialog(
											getThis(), "保存失败!",
											"保存失败",
											JOptionPane.ERROR_MESSAGE);
									return;
								}

							}
							else {
								VersionRule vr;
								try {
									// Duplicate check: the service is asked for a rule by name,
									// and a result whose name is not empty counts as already
									// existing, so for example saving "RuleA" when "RuleA" exists
									// stops with a warning.
									vr = ClientStart.getService()
											.getVersionRule(name);
									if (!vr.name.equals("")) {
										JOptionPane
												.showMessageDialog(getThis(),
														"名称重复请更换名称!", "名称重复",
														JOptionPane.WARNING_MESSAGE);
										return;
									}
									// A new rule is filled from the form; creator and modifier are
									// both the current user.
									VersionRule newVR = new VersionRule();
									newVR.name = nameField.getText();
									newVR.tag = tagField.getText();
									newVR.jumpCharacter = jumpCharacterField.getText();
									newVR.initialValue = initialValueField.getText();
									newVR.stepLength = stepLengthField.getText();
									newVR.prefixion = prefixField.getText();
									newVR.suffix = suffixField.getText();
									newVR.description = descriptionArea.getText();
									String userName = InvocationUtility
											.getInvocation().userName;
									newVR.creator = userName;
									newVR.modifier = userName;
									if (ClientStart.getService().addVersionRule(
											newVR)) {
										JOptionPane.showMessageDialog(
												getThis(), "保存成功!",
												"保存成功",
												JOptionPane.INFORMATION_MESSAGE);
									} else {
										JOptionPane.showMessageDialog(
												getThis(), "保存失败!",
												"保存失败",
												JOptionPane.ERROR_MESSAGE);
										return;
									}
								} catch (VCIError e1) {
									e1.printStackTrace();
									JOptionPane.showMessageDialog(
											getThis(), "保存失败!",
											"保存失败",
											JOptionPane.ERROR_MESSAGE);
									return;
								}
							}

							// After a successful save the tree is rebuilt from the service so the
							// new or changed rule appears, then the toolbar returns to browse and
							// the form is cleared.
							createTree();
							westJPanel.add(scrollPane, BorderLayout.CENTER);
							westJPanel.updateUI();
							disableEditButtons();
							mainJPanel.removeAll();
							mainJPanel.updateUI();
						} else if (nameField.getText().equals("")
								|| initialValueField.getText().equals("")
								|| stepLengthField.getText().equals("")) {
							// Reached only when at least one of the three required fields is
							// empty; the form stays in edit state so the user can fill it in.
							JOptionPane.showMessageDialog(null,
									"请检查输入的数据，将数据补充完整！");
							return;
						}
					}
				});
	}

	private void addListenermodify() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		modifyButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Modify asks for confirmation before changing any state.
						if (JOptionPane.showConfirmDialog(null, "您确定要执行修改操作吗？") != JOptionPane.YES_OPTION) {
							return;
						}
						if (mainJPanel == null) {
							return;
						}
						// The flag is set before the selection check, so it stays true if no rule
						// is selected and the handler returns.
						modifyFlag = true;
						// This local shadows the versionRule field; treeSelection also locks every
						// field, and the steps below unlock what may be edited.
						VersionRule versionRule = treeSelection();
						if (versionRule == null) {
							JOptionPane.showMessageDialog(getThis(),
									"请选择版本规则!", "请选择版本规则",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						ArrayList<InterVer> interver = InterVerManager
								.getInstance().getInterVerList();
						// With no InterVer registered no rule can be in use, so all numbering
						// fields open for editing; the name field is locked again further down.
						if (interver == null || interver.size() == 0) {
							nameField.setEditable(true);
							jumpCharacterField.setEditable(true);
							initialValueField.setEditable(true);
							stepLengthField.setEditable(true);
							prefixField.setEditable(true);
							suffixField.setEditable(true);
						} else {
							// a rule that any InterVer reports in use keeps its numbering
							// fields locked
							Iterator<InterVer> iterator = interver.iterator();
							// The loop stops at the first InterVer that reports the name in use
							// and locks the fields; each InterVer that does not report it unlocks
							// them and the loop goes on.
							while (iterator.hasNext()) {
								InterVer next = iterator.next();
								ArrayList<String> usedNameList = next
										.getUsedNameList(versionRule.name);
								if (usedNameList != null
										&& usedNameList.size() > 0) {
									jumpCharacterField.setEditable(false);
									initialValueField.setEditable(false);
									stepLengthField.setEditable(false);
									prefixField.setEditable(false);
									suffixField.setEditable(false);
									break;
								} else {
									jumpCharacterField.setEditable(true);
									initialValueField.setEditable(true);
									stepLengthField.setEditable(true);
									prefixField.setEditable(true);
									suffixField.setEditable(true);
								}
							}
						}
						// The name is always locked while modifying, while tag and description
						// always stay editable.
						nameField.setEditable(false);
						tagField.setEditable(true);
						descriptionArea.setEditable(true);
						// Enter the edit state by hand, with the same steps as
						// enableEditButtonsOnly, and show the selected rule's values in the shared
						// fields.
						addButton.setEnabled(false);
						modifyButton.setEnabled(false);
						deleteButton.setEnabled(false);
						checkButton.setEnabled(false);
						tree.setEnabled(false);
						mainJPanel.removeAll();
						mainJPanel.add(showVerpanel(versionRule),
								BorderLayout.CENTER);
						mainJPanel.updateUI();
						saveButton.setEnabled(true);
						cancelButton.setEnabled(true);
					}
				});
	}

	private void addListenerdelete() {
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();
				// Only a leaf can be deleted; when there are no rules the root itself is a leaf,
				// passes this test, and later ends at the "select a rule" message because
				// treeSelection returns null for it.
				if ((selectedNode != null) && (selectedNode.isLeaf())) {
					// showOptionDialog returns the index of the chosen option, so "Yes" at index 0
					// equals YES_OPTION (0); "No" is the default, and closing the dialog returns
					// -1, which also cancels.
					Object[] options = { "Yes", "No" };
					int n = JOptionPane
							.showOptionDialog(
									AttribPanel.getInstance(),
									"确认是否删除版本规则\""
											+ selectedNode.toString() + "\"",
									"版本规则删除", JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE, null,
									options, options[1]);
					if (n != JOptionPane.YES_OPTION) {
						return;
					} else {
						// The node text is kept in nodeName, used both for the usage check and as
						// a later form title.
						nodeName = selectedNode.toString();
						try {
							// Deletion is refused if any InterVer reports a non-empty usage list
							// for this name.
							ArrayList<InterVer> interver = InterVerManager
									.getInstance().getInterVerList();
							Iterator<InterVer> iterator = interver.iterator();
							while (iterator.hasNext()) {
								InterVer next = iterator.next();
								ArrayList<String> usedNameList = next
										.getUsedNameList(nodeName);
								if (usedNameList != null
										&& usedNameList.size() > 0) {
									JOptionPane.showMessageDialog(null,
											"该版本已被使用不允许删除");
									return;
								}
							}
							// The rule sent to deleteVersionRule is the wrapped object from the
							// selected node.
							VersionRule seletedVR = treeSelection();
							if (seletedVR != null) {
								try {
									if (ClientStart.getService()
											.deleteVersionRule(seletedVR)) {
										JOptionPane
												.showMessageDialog(getThis(),
														"删除成功!", "删除成功",
														JOptionPane.INFORMATION_MESSAGE);
									} else {
										JOptionPane.showMessageDialog(
												getThis(), "删除失败!",
												"删除失败",
												JOptionPane.ERROR_MESSAGE);
										return;
									}
								} catch (VCIError e1) {
									e1.printStackTrace();
									JOptionPane.showMessageDialog(
											getThis(), "删除失败!",
											"删除失败",
											JOptionPane.ERROR_MESSAGE);
									return;
								}
							} else {
								JOptionPane.showMessageDialog(getThis(),
										"请选择版本规则!", "请选择版本规则",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reload rules from the service, put the new tree in the scroll pane,
						// return to browse state and clear the form.
						createTree();
						scrollPane.setViewportView(tree);
						westJPanel.add(scrollPane, BorderLayout.CENTER);
						westJPanel.updateUI();
						enableBrowseButtons();
						disableEditButtons();
						mainJPanel.removeAll();
						mainJPanel.updateUI();
						createTree();
						westJPanel.updateUI();
						centerJPanel.updateUI();
					}

				} else {
					JOptionPane.showMessageDialog(null, "请先选中要删除的项");
				}
			}
		});
	}

	/**
	 * The next getInstance call then builds a new panel that reloads rules from the service.
	 */
	public static void cleanInstance() {
		attribpanel = null;
	}

	/**
	 * Lazy creation with no locking, so calls are expected to come from one thread, such as the
	 * Swing event thread.
	 */
	public static AttribPanel getInstance() {
		if (attribpanel == null) {
			attribpanel = new AttribPanel();
		}
		return attribpanel;
	}

	/**
	 * Returns the rule of the last selected node, or null when nothing is selected, when the root
	 * is selected, or when an exception occurs.
	 */
	public VersionRule treeSelection() {
		try {
			// Side effect on every call: all fields and the description become read-only, so
			// callers that allow editing must unlock fields afterwards.
			nameField.setEditable(false);
			jumpCharacterField.setEditable(false);
			initialValueField.setEditable(false);
			stepLengthField.setEditable(false);
			prefixField.setEditable(false);
			suffixField.setEditable(false);
			tagField.setEditable(false);
			descriptionArea.setEditable(false);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
			if (node == null) {
				return null;
			}

			// Only rule leaves hold a VersionRuleWrapper; the root holds a plain String.
			if (node.getUserObject() instanceof VersionRuleWrapper) {
				VersionRuleWrapper vrWrapper = (VersionRuleWrapper) node
						.getUserObject();
				return vrWrapper.getVR();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a new tree with a fresh root and one leaf per rule, in the order the service returns
	 * them.
	 */
	public void createTree() {
		DefaultMutableTreeNode node1 = new DefaultMutableTreeNode("版本规则");
		try {
			// If the service call fails the exception is printed and the tree shows only the root.
			VersionRule[] vrs = ClientStart.getService().getVersionRules();
			for (VersionRule vr : vrs) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(
						new VersionRuleWrapper(vr));
				node1.add(node);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A JTree created this way allows several paths to be selected at once, which
		// getSelectedVRs relies on.
		tree = new JTree(node1);
		scrollPane.setViewportView(tree);
		// A click shows the selected rule read-only in the main area, and a click on the root or
		// on empty space clears it; selection made by code does not trigger this listener.
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				VersionRule versionRule = treeSelection();
				westJPanel.removeAll();
				westJPanel.add(scrollPane);
				westJPanel.updateUI();
				mainJPanel.removeAll();
				if (versionRule != null) {
					mainJPanel.add(showVerpanel(versionRule),
							BorderLayout.CENTER);
				}
				mainJPanel.updateUI();
			}
		});
	}

	/**
	 * Lays out the toolbar across the top and, below it, a grid with the search box and tree on
	 * the left and the scrolling form area on the right.
	 */
	private void initUI() {
		setBackground(Color.WHITE);
		setLayout(new BorderLayout(0, 0));

		northJPanel = new JPanel();
		FlowLayout fl = ((FlowLayout) northJPanel.getLayout());
		fl.setAlignment(FlowLayout.CENTER);
		add(northJPanel, BorderLayout.PAGE_START);
		addButton = new JButton("创建");
		modifyButton = new JButton("修改");
		deleteButton = new JButton("删除");
		checkButton = new JButton("查看使用范围");
		saveButton = new JButton("保存");
		cancelButton = new JButton("取消");

		btnExp = new JButton("导出");
		btnImp = new JButton("导入");
		northJPanel.add(addButton);
		northJPanel.add(modifyButton);
		northJPanel.add(deleteButton);
		northJPanel.add(checkButton);
		northJPanel.add(saveButton);
		northJPanel.add(cancelButton);
		northJPanel.add(btnExp);
		northJPanel.add(btnImp);
		// Column 0 (search and tree) has weight 1 and column 1 (form) weight 4, so extra width is
		// split one to four.
		centerJPanel = new JPanel();
		centerJPanel.setLayout(new GridBagLayout());

		westJPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
		westJPanel.setAutoscrolls(true);

		// GridBagLayout stores a copy of the constraints on add, so gbc can be changed and reused
		// for the form column below.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		centerJPanel.add(left, gbc);

		// The search box takes the extra width in its row; the locate button is added with default
		// constraints and so lands in the next cell.
		GridBagConstraints gb = new GridBagConstraints();
		gb.gridx = 0;
		gb.gridy = 0;
		gb.weightx = 0.7;
		gb.weighty = 0;
		gb.fill = GridBagConstraints.HORIZONTAL;
		westTopJPanel = new JPanel();
		westTopJPanel.setLayout(new GridBagLayout());
		westTopJPanel.add(textField, gb);
		westTopJPanel.add(sel);
		sel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Matching is exact and case sensitive on the trimmed text: "rulea" does not find
				// "RuleA".
				String test = textField.getText().trim();
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				// reload rebuilds the view from the model, which collapses expanded nodes before
				// the search runs.
				model.reload();
				TreeNode root = (TreeNode) model.getRoot();
				PostorderEnumeration enumeration = new PostorderEnumeration(root);
				// Every node is visited; the root is skipped by the instanceof test and the first
				// matching rule is selected, after which the handler returns.
				while (enumeration.hasMoreElements()) {
					DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration
							.nextElement();
					if (element.getUserObject() instanceof VersionRuleWrapper) {
						VersionRuleWrapper wrapper = ((VersionRuleWrapper) element
								.getUserObject());
						if (wrapper != null && wrapper.getVR() != null
								&& wrapper.getVR().name.equals(test)) {
							TreeNode[] path = element.getPath();
							TreePath treePath = new TreePath(path);
							tree.setSelectionPath(treePath);
							return;
						}
					}
				}
				// Reached only when nothing matched: empty text gets a prompt to enter a rule,
				// anything else a "does not exist" message that quotes the text.
				if (test.equals("")) {
					JOptionPane.showMessageDialog(LogonApplication.frame,
							"请输入版本规则", "提示", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(LogonApplication.frame, "{ "
							+ test + " }版本规则不存在", "提示",
							JOptionPane.INFORMATION_MESSAGE);
				}

			}

		});
		// Same search as the locate button, triggered by pressing Enter in the search box.
		textField.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JTextField text = (JTextField) e.getSource();
				String test = text.getText().trim();
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				model.reload();
				TreeNode root = (TreeNode) model.getRoot();
				PostorderEnumeration enumeration = new PostorderEnumeration(root);
				while (enumeration.hasMoreElements()) {
					DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration
							.nextElement();
					if (element.getUserObject() instanceof VersionRuleWrapper) {
						VersionRuleWrapper wrapper = ((VersionRuleWrapper) element
								.getUserObject());
						if (wrapper != null && wrapper.getVR() != null
								&& wrapper.getVR().name.equals(test)) {
							TreeNode[] path = element.getPath();
							TreePath treePath = new TreePath(path);
							tree.setSelectionPath(treePath);
							return;
						}
					}
				}
				if (test.equals("")) {
					JOptionPane.showMessageDialog(LogonApplication.frame,
							"请输入版本规则", "提示", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(LogonApplication.frame, "{ "
							+ test + " }版本规则不存在", "提示",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		westJPanel.setLayout(new BorderLayout(5, 5));
		westJPanel.add(scrollPane, BorderLayout.CENTER);

		left.setLayout(new BorderLayout(5, 5));
		left.add(westTopJPanel, BorderLayout.NORTH);
		left.add(westJPanel, BorderLayout.CENTER);

		// The form area lives inside its own scroll pane so long forms can scroll independently of
		// the tree.
		mainJPanel = new JPanel();
		gbc.gridx = 1;
		gbc.weightx = 4;
		JScrollPane mainsJScrollPane = new JScrollPane();
		mainJPanel.setLayout(new BorderLayout(5, 5));
		mainsJScrollPane.setViewportView(mainJPanel);
		centerJPanel.add(mainsJScrollPane, gbc);

		JScrollPane scrollPane_center = new JScrollPane();
		scrollPane_center.setViewportView(centerJPanel);
		add(scrollPane_center, BorderLayout.CENTER);
	}

	private void addListeneradd() {
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (mainJPanel == null) {
					return;
				}
				// New rule: save will call addVersionRule, and every field is opened for input
				// before the blank form is shown.
				modifyFlag = false;
				nameField.setEditable(true);
				jumpCharacterField.setEditable(true);
				initialValueField.setEditable(true);
				stepLengthField.setEditable(true);
				prefixField.setEditable(true);
				suffixField.setEditable(true);
				tagField.setEditable(true);
				descriptionArea.setEditable(true);

				addButton.setEnabled(false);
				modifyButton.setEnabled(false);
				deleteButton.setEnabled(false);
				checkButton.setEnabled(false);
				tree.setEnabled(false);

				mainJPanel.removeAll();
				mainJPanel.add(addVerpanel(), BorderLayout.CENTER);
				mainJPanel.updateUI();
				saveButton.setEnabled(true);
				cancelButton.setEnabled(true);
			}
		});
	}

	/**
	 * Builds the empty form for a new rule. The text fields belong to this panel and are shared
	 * with showVerpanel, so the documents and focus checks installed here stay in effect when
	 * the same fields later show an existing rule.
	 */
	public JPanel addVerpanel() {
		jp = new JPanel();
		jp.setBackground(Color.WHITE);
		jp.setLayout(new BorderLayout(0, 0));
		// The border title is the last value of nodeName, such as the name of the rule viewed
		// before; a null title gives a border with no text.
		jp.setBorder(BorderFactory.createTitledBorder(nodeName));
		setBackground(Color.WHITE);
		setLayout(new BorderLayout(0, 0));

		jp.setLayout(new GridBagLayout());

		GridBagConstraints g = new GridBagConstraints();

		g.insets = new Insets(15, 10, 5, 10);
		g.gridx = 0;
		g.gridy = 0;
		g.anchor = GridBagConstraints.WEST;
		jp.add(jl11, g);

		// Clearing through setText goes through the fields' documents, so after the first call any
		// length caps below are already active.
		nameField.setText("");
		GridBagConstraints g1 = new GridBagConstraints();
		g1.insets = new Insets(15, 10, 5, 10);
		g1.gridx = 1;
		g1.gridy = 0;
		nameField.updateUI();
		jp.add(nameField, g1);

		g.gridx = 0;
		g.gridy = 1;
		jp.add(jl22, g);
		g.gridx = 1;
		g.gridy = 1;
		tagField.setText("");
		jp.add(tagField, g);

		g.gridx = 0;
		g.gridy = 2;
		jp.add(jl33, g);
		g.gridx = 1;
		g.gridy = 2;
		jumpCharacterField.setText("");
		jp.add(jumpCharacterField, g);

		g.gridx = 0;
		g.gridy = 3;
		jp.add(jl44, g);
		g.gridx = 1;
		g.gridy = 3;
		initialValueField.setText("");
		jp.add(initialValueField, g);

		g.gridx = 0;
		g.gridy = 4;
		jp.add(jl55, g);
		g.gridx = 1;
		g.gridy = 4;
		stepLengthField.setText("");
		jp.add(stepLengthField, g);
		g.gridx = 0;
		g.gridy = 5;
		jp.add(jl66, g);
		g.gridx = 1;
		g.gridy = 5;
		prefixField.setText("");
		jp.add(prefixField, g);
		g.gridx = 0;
		g.gridy = 6;
		jp.add(jl77, g);
		g.gridx = 1;
		g.gridy = 6;
		suffixField.setText("");
		jp.add(suffixField, g);
		g.gridx = 0;
		g.gridy = 7;
		jp.add(jl88, g);
		descriptionArea.setText("");
		descriptionArea.setLineWrap(true);
		// The name field and description use g1, which keeps the default center anchor, while the
		// other rows use g anchored to the west.
		g1.gridx = 1;
		g1.gridy = 7;
		jp.add(new JScrollPane(descriptionArea), g1);

		// The shared fields keep their checks, so they are installed on the first call only.
		if (checksAdded) {
			return jp;
		}
		checksAdded = true;
		// Each focus check runs whenever its field loses focus, and on failure it shows a message,
		// clears the field and asks for focus back.
		nameField.addFocusListener(new FocusListener() {
			// Letters and spaces only, matched against the whole text: "Rule A" passes, "Rule1"
			// fails; an empty name fails through the first test.
			String regex = "[a-z A-Z]*";

			public void focusLost(FocusEvent e) {
				// substring(0, 2) of jl11's text keeps just the field name ahead of the hint in
				// parentheses.
				if (nameField.getText().equals("") || !nameField.getText().matches(regex)) {
					JOptionPane.showMessageDialog(
							null,
							jl11.getText().substring(0, 2)
									+ "不能为空且只能为英文");
					nameField.setText("");
					nameField.requestDefaultFocus();
				}
			}

			public void focusGained(FocusEvent e) {

			}
		});
		jumpCharacterField.addFocusListener(new FocusListener() {
			// Jump characters are optional: empty text skips the check, and anything else must be
			// letters and digits, with commas between the entries.
			String regex = "[A-Za-z0-9]+(,[A-Za-z0-9]+)*$";

			public void focusLost(FocusEvent e) {
				if (!jumpCharacterField.getText().equals("")
						&& !jumpCharacterField.getText().matches(regex)) {
					// substring(0, 4) keeps the four-character field name from jl33's hinted text.
					JOptionPane.showMessageDialog(null,
							jl33.getText().substring(0, 4) + "只能为数字或者字母");
					jumpCharacterField.requestDefaultFocus();
					jumpCharacterField.setText("");
				}
			}

			public void focusGained(FocusEvent e) {

			}
		});
		initialValueField.addFocusListener(new FocusListener() {
			String regex = "[A-Za-z0-9!@#$%^&*()-_=+{}':|;,.?/]+$";

			public void focusLost(FocusEvent e) {
				// Empty fails outright, and otherwise every character must come from the regex's
				// character class.
				if (initialValueField.getText().equals("") || !initialValueField.getText().matches(regex)) {
					JOptionPane
							.showMessageDialog(null,
									jl44.getText().substring(0, 3)
											+ "不能为空且只能为数字或者字母或英文状态下的符号");
					initialValueField.setText("");
					initialValueField.requestDefaultFocus();
				}
			}

			public void focusGained(FocusEvent e) {

			}
		});
		// Replacing the document starts the field empty; the cap counts current length plus
		// inserted length, so with 30 characters a 3-character paste makes 33 and is rejected
		// whole, not cut. setText from showVerpanel goes through this method too.
		initialValueField.setDocument(new PlainDocument() {

			public void insertString(int offset, String string,
					AttributeSet attributes) throws BadLocationException {
				String text = initialValueField.getText();
				if (text.length() + string.length() > 32) {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null, "初始值不能超过32个字符");
					return;
				}
				super.insertString(offset, string, attributes);
			}

		});
		// Only fields that have already received these checks enforce them: until add has been
		// clicked once, the forms built by showVerpanel have no focus checks or caps.
		stepLengthField.addFocusListener(new FocusListener() {
			// Exactly one digit from 1 to 9: "5" passes, while "0" and "10" fail.
			String regex = "[1-9]";

			public void focusLost(FocusEvent e) {
				if (stepLengthField.getText().equals("") || !stepLengthField.getText().matches(regex)) {
					JOptionPane.showMessageDialog(null,
							jl55.getText().substring(0, 2)
									+ "不能为空且必须为1-9的正整数");
					stepLengthField.setText("");
					stepLengthField.requestDefaultFocus();
				}
			}

			public void focusGained(FocusEvent e) {

			}
		});
		prefixField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				// Rejects text whose first character is whitespace: " A" fails, "A " passes.
				String regex = "^\\s+.*";
				if (prefixField.getText().matches(regex)) {
					JOptionPane.showMessageDialog(null, "前缀不能以空格开头");
					prefixField.setText("");
					prefixField.requestDefaultFocus();
				}

			};

			public void focusGained(FocusEvent e) {

			}
		});
		prefixField.setDocument(new PlainDocument() {

			public void insertString(int offset, String string,
					AttributeSet attributes) throws BadLocationException {
				String text = prefixField.getText();
				if (text.length() + string.length() > 32) {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null, "前缀不能超过32个字符");
					return;
				}
				super.insertString(offset, string, attributes);
			}

		});
		suffixField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				// Rejects text whose last character is whitespace: "A " fails, " A" passes.
				String regex = ".*\\s";
				if (suffixField.getText().matches(regex)) {
					JOptionPane.showMessageDialog(null, "后缀不能以空格结尾");
					suffixField.setText("");
					suffixField.requestDefaultFocus();
				}
			};

			public void focusGained(FocusEvent e) {

			}
		});
		suffixField.setDocument(new PlainDocument() {

			public void insertString(int offset, String string,
					AttributeSet attributes) throws BadLocationException {
				String text = suffixField.getText();
				if (text.length() + string.length() > 32) {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null, "后缀不能超过32个字符");
					return;
				}
				super.insertString(offset, string, attributes);
			}

		});
		// The description is capped at 255 characters by the same current-plus-inserted test as
		// the other documents.
		descriptionArea.setDocument(new PlainDocument() {

			public void insertString(int offset, String string,
					AttributeSet attributes) throws BadLocationException {
				String text = descriptionArea.getText();
				if (text.length() + string.length() > 255) {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null, "描述不能超过255个字符");
					return;
				}
				super.insertString(offset, string, attributes);
			}

		});
		return jp;
	}


	/**
	 * Builds a form filled from the given rule; editability is not set here but by the caller,
	 * after treeSelection has locked the fields.
	 */
	public JPanel showVerpanel(VersionRule versionRule) {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		// The border title comes from the selected node's text; if nothing is selected the
		// previous nodeName remains.
		if (selectedNode != null) {
			nodeName = selectedNode.toString();
		}
		jp = new JPanel();
		jp.setBackground(Color.WHITE);
		jp.setLayout(new BorderLayout(0, 0));
		jp.setBorder(BorderFactory.createTitledBorder(nodeName));
		setBackground(Color.WHITE);
		setLayout(new BorderLayout(0, 0));

		jp.setLayout(new GridBagLayout());

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		g.insets = new Insets(15, 10, 5, 10);
		g.gridx = 0;
		g.gridy = 0;
		jp.add(jl1, g);
		// Filling the shared fields replaces whatever text an earlier form left in them.
		nameField.setText(versionRule.name);
		GridBagConstraints g1 = new GridBagConstraints();
		g1.insets = new Insets(15, 10, 5, 10);
		g1.gridx = 1;
		g1.gridy = 0;
		nameField.updateUI();
		jp.add(nameField, g1);
		g.gridx = 0;
		g.gridy = 1;
		jp.add(jl2, g);
		g.gridx = 1;
		g.gridy = 1;
		tagField.setText(versionRule.tag);
		jp.add(tagField, g);
		g.gridx = 0;
		g.gridy = 2;
		jp.add(jl3, g);
		g.gridx = 1;
		g.gridy = 2;
		jumpCharacterField.setText(versionRule.jumpCharacter);
		jp.add(jumpCharacterField, g);
		g.gridx = 0;
		g.gridy = 3;
		jp.add(jl4, g);
		g.gridx = 1;
		g.gridy = 3;
		initialValueField.setText(versionRule.initialValue);
		jp.add(initialValueField, g);
		g.gridx = 0;
		g.gridy = 4;
		jp.add(jl5, g);
		g.gridx = 1;
		g.gridy = 4;
		stepLengthField.setText(versionRule.stepLength);
		jp.add(stepLengthField, g);
		g.gridx = 0;
		g.gridy = 5;
		jp.add(jl6, g);
		g.gridx = 1;
		g.gridy = 5;
		prefixField.setText(versionRule.prefixion);
		jp.add(prefixField, g);
		g.gridx = 0;
		g.gridy = 6;
		jp.add(jl7, g);
		g.gridx = 1;
		g.gridy = 6;
		suffixField.setText(versionRule.suffix);
		jp.add(suffixField, g);
		g.gridx = 0;
		g.gridy = 7;
		jp.add(jl8, g);
		descriptionArea.setText(versionRule.description);
		descriptionArea.setLineWrap(true);
		g1.gridx = 1;
		g1.gridy = 7;
		jp.add(new JScrollPane(descriptionArea), g1);

		return jp;
	}

	/**
	 * Enables add, modify, delete, check and the tree. Save and cancel are not touched; use
	 * disableEditButtons for them.
	 */
	public void enableBrowseButtons() {
		addButton.setEnabled(true);
		modifyButton.setEnabled(true);
		deleteButton.setEnabled(true);
		checkButton.setEnabled(true);
		tree.setEnabled(true);
	}

	/**
	 * Disables save and cancel. Together with enableBrowseButtons() this restores the idle toolbar.
	 */
	public void disableEditButtons() {
		saveButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}

	/**
	 * Enters the edit state: browse buttons and the tree are disabled, save and cancel enabled.
	 */
	public void enableEditButtonsOnly() {
		addButton.setEnabled(false);
		modifyButton.setEnabled(false);
		deleteButton.setEnabled(false);
		checkButton.setEnabled(false);
		tree.setEnabled(false);
		saveButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	/**
	 * Opens a UsedToDialog for the selected node's name.
	 */
	private void addListenercheck() {
		checkButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();
				if (selectedNode == null) {
					JOptionPane.showMessageDialog(null, "请选中要查看的版本号",
							"无版本号", JOptionPane.WARNING_MESSAGE);
					return;
				} else {
					String name = selectedNode.toString();
					// The root's text is rejected as well as an empty name, so only rule leaves
					// open the dialog.
					if (name == null || name.equals("")
							|| name.equals("版本规则")) {
						JOptionPane.showMessageDialog(null, "请选中要查看的版本号",
								"无版本号", JOptionPane.WARNING_MESSAGE);
						return;
					} else {
						UsedToDialog usedToDialog = new UsedToDialog(name);
						usedToDialog.setVisible(true);
					}
				}
			}
		});

	}

	/**
	 * Inside the anonymous listeners this refers to the listener, so this method supplies the
	 * panel as the dialog parent.
	 */
	public JPanel getThis() {
		return this;
	}

	/**
	 * Collects the rules of all selected paths, skipping the root: root plus two rules gives a
	 * list of two.
	 */
	public List<VersionRule> getSelectedVRs() {
		TreePath[] selPaths = tree.getSelectionPaths();
		// Returns null when nothing is selected.
		if (selPaths == null || selPaths.length == 0) {
			return null;
		}

		// A single selection that is the root also returns null instead of an empty list.
		if (selPaths.length == 1) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPaths[0]
					.getLastPathComponent();
			if (!(node.getUserObject() instanceof VersionRuleWrapper)) {
				return null;
			}
		}

		List<VersionRule> list = new ArrayList<VersionRule>();
		for (TreePath selPath : selPaths) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
					.getLastPathComponent();
			Object obj = node.getUserObject();
			if (obj instanceof VersionRuleWrapper) {
				list.add(((VersionRuleWrapper) obj).getVR());
			}
		}
		return list;
	}
}
