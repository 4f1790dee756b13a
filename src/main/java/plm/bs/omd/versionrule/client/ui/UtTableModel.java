/*
 * Table model for UsedToDialog with three named columns; the dialog sets the row count and fills
 * the cells.
 */
package plm.bs.omd.versionrule.client.ui;

import javax.swing.table.DefaultTableModel;

public class UtTableModel extends DefaultTableModel
{

	private static final long serialVersionUID = 6065800677461278768L;

	private final static String[] tableHeader =
	{
		"名称", "来源", "说明"
	};

	public UtTableModel()
	{
		// setColumnIdentifiers also sets the column count to the header length, so both calls
		// leave three columns.
		setColumnCount(tableHeader.length);
		setColumnIdentifiers(tableHeader);
	}
}
