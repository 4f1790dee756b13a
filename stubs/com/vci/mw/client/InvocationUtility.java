package com.vci.mw.client;

/**
 * Sign-in stand-in: the session user is the operating system's user.
 */
public class InvocationUtility
{
	public final String userName = System.getProperty("user.name");

	public static InvocationUtility getInvocation()
	{
		return new InvocationUtility();
	}
}
