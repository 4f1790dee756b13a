/*
 * Imports rules from a file the user picks. Only a file named VersionRuleProvider.FILE_NAME is
 * accepted. Its parent directory goes to getVRsFromFile, and the rules read go to impData, whose
 * boolean picks the success or failure message.
 */
package plm.bs.omd.versionrule.client.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import plm.bs.omd.versionrule.common.VersionRuleProvider;
import plm.corba.versionRuleManager.VersionRule;

public class ImpActionListener implements ActionListener {
	
	private JFileChooser fileChooser =null;
	
	public ImpActionListener(){
		fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("导入");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setApproveButtonText("确定");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int result = fileChooser.showOpenDialog(AttribPanel.getInstance());
		if(result == JFileChooser.APPROVE_OPTION){
			File file = fileChooser.getSelectedFile().getAbsoluteFile();
			// The name must match exactly, case included; any other file gets an error dialog and
			// nothing is read.
			if(!file.getName().equals(VersionRuleProvider.FILE_NAME)){
				JOptionPane.showMessageDialog
				(AttribPanel.getInstance(),"请选择vr.txt进行导入","未选择正确文件",JOptionPane.ERROR_MESSAGE);
				return;
			}
			// getVRsFromFile takes a directory, not a file, so the chosen file's parent is passed.
			String dir = file.getParent();
			List<VersionRule> vrs = VersionRuleProvider.getInstance().getVRsFromFile(dir);
			boolean rs = VersionRuleProvider.getInstance().impData(vrs.toArray(new VersionRule[0]));
			if(rs){
				JOptionPane.showMessageDialog(AttribPanel.getInstance(),"导入成功",
						"导入成功",JOptionPane.INFORMATION_MESSAGE);
			}else{
				JOptionPane.showMessageDialog(AttribPanel.getInstance(),"导入失败",
						"导入失败",JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

}
