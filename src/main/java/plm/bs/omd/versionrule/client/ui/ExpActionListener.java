/*
 * Exports the rules selected in AttribPanel. It rejects an empty selection with an error dialog
 * and asks for a target directory. It then passes the directory and the selected rules to
 * VersionRuleProvider.expData and reports that boolean in a message box.
 */
package plm.bs.omd.versionrule.client.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import plm.bs.omd.versionrule.common.VersionRuleProvider;
import plm.corba.versionRuleManager.VersionRule;

public class ExpActionListener implements ActionListener {
	
	/**
	 * One chooser is kept per listener, so it reopens in the directory used last time.
	 */
	private JFileChooser fileChooser =null;
	
	public ExpActionListener(){
		fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("导出");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		List<VersionRule> list = AttribPanel.getInstance().getSelectedVRs();	
		if(list==null || list.size() < 1){
			JOptionPane.showMessageDialog(AttribPanel.getInstance(),
					"请选中数据","请选中数据",JOptionPane.ERROR_MESSAGE);
			return ;
		}		
		// Mode and button text are set on each action, so showOpenDialog works as a directory
		// picker.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setApproveButtonText("导出");	
		int result = fileChooser.showOpenDialog(AttribPanel.getInstance());
		if(result == JFileChooser.APPROVE_OPTION){
			String dir = fileChooser.getSelectedFile().getAbsolutePath();
			boolean rs = VersionRuleProvider.getInstance().expData(dir, list.toArray(new VersionRule[0]) );
			if(rs){
				JOptionPane.showMessageDialog(AttribPanel.getInstance(),"导出成功",
						"导出成功",JOptionPane.INFORMATION_MESSAGE);
			}else{
				JOptionPane.showMessageDialog(AttribPanel.getInstance(),"导出失败",
						"导出失败",JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

}
