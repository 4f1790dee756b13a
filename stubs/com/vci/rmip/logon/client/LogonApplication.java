package com.vci.rmip.logon.client;

import javax.swing.JFrame;

/**
 * Stand-in for the platform's logon application: it only holds the main frame that dialogs take
 * as parent. Nothing sets it here, so it stays null.
 */
public class LogonApplication
{
	public static JFrame frame = null;
}
