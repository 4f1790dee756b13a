package com.vci.base.ui.frame;

import javax.swing.JPanel;

import com.vci.corba.common.VCIError;

/**
 * Stand-in for the platform's plug-in contract: the host calls init(), then start() for the
 * panel it shows, and destory() when it closes the plug-in.
 */
public interface UIConstructorInterface
{
	public void init() throws VCIError;

	public JPanel start() throws VCIError;

	public void destory() throws VCIError;
}
