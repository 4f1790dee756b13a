package com.vci.base.common.corbautil;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * Stand-in for the platform's naming service helper: it hands on to the glassfish ORB. The naming
 * service is found through the system properties org.omg.CORBA.ORBInitialHost and
 * org.omg.CORBA.ORBInitialPort (by default localhost and 1050).
 */
public class NameServiceUtility
{
	public static final String DEFAULT_HOST = "localhost";

	public static final String DEFAULT_PORT = "1050";

	private final boolean server;

	private final Properties orbProperties = new Properties();

	private ORB orb;

	private NamingContextExt nameContext;

	/**
	 * The platform's flag; this stand-in only keeps it.
	 */
	public NameServiceUtility(boolean server)
	{
		this.server = server;
	}

	public void InitORBEnv()
	{
		orbProperties.setProperty("org.omg.CORBA.ORBInitialHost",
				System.getProperty("org.omg.CORBA.ORBInitialHost", DEFAULT_HOST));
		orbProperties.setProperty("org.omg.CORBA.ORBInitialPort",
				System.getProperty("org.omg.CORBA.ORBInitialPort", DEFAULT_PORT));
	}

	public void InitORB()
	{
		orb = ORB.init(new String[0], orbProperties);
	}

	public void InitNameContext() throws Exception
	{
		nameContext = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
	}

	public org.omg.CORBA.Object getObjectByName(String name) throws Exception
	{
		return nameContext.resolve_str(name);
	}
}
