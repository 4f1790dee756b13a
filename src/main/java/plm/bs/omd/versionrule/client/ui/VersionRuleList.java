/*
 * A list component whose getVersionRules fetches every rule from the service and returns their
 * names in service order; it does not fill the list's own items.
 */
package plm.bs.omd.versionrule.client.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import plm.bs.omd.versionrule.client.ClientStart;
import plm.corba.versionRuleManager.VersionRule;

public class VersionRuleList extends JList {

	private static final long serialVersionUID = 1L;
	
	List<String> list= new ArrayList<String>();
	
	/**
	 * 加载数据
	 */	
	//获得所有版本规则的名称
	public String[] getVersionRules(){	 
		// Any failure, including a failed connection, prints the trace and returns null. The list
		// field is replaced on each call and keeps the names from the last successful fetch.
		try {			
			 list = new ArrayList<String>();
			 VersionRule[] versionRules=ClientStart.getService().getVersionRules();
			 for(VersionRule vr:versionRules)
			 {
				//获取versionRule.name数据
				 list.add(vr.name);
			 }
			 return list.toArray(new String[0]);
		} catch (Exception e) {
			e.printStackTrace();			
			return null;
		}
	}
}
