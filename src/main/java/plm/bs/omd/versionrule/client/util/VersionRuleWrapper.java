/*
 * Holds one VersionRule and gives back its name as the string form.
 */
package plm.bs.omd.versionrule.client.util;

import plm.corba.versionRuleManager.VersionRule;

public class VersionRuleWrapper {
	
	private VersionRule vr;
	
	public VersionRuleWrapper(VersionRule vr) {
		this.vr = vr;
	}
	
	public VersionRule getVR() {
		return this.vr;
	}
	
	/**
	 * Reads the rule's name field each call, so a null wrapped rule throws NullPointerException.
	 */
	public String toString() {
		return this.vr.name;
	}
	
}
