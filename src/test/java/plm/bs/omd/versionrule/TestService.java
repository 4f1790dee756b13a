package plm.bs.omd.versionrule;

import java.net.ServerSocket;

import plm.corba.versionRuleManager.VersionRule;
import versionrule.stub.VersionRuleServer;

/**
 * Starts the server stand-in once per test run on a free port of this machine and points the
 * client's naming settings at it.
 */
public final class TestService
{
	private static boolean started = false;

	public static synchronized void start() throws Exception
	{
		if (started)
		{
			return;
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		VersionRuleServer.start(port);
		System.setProperty("org.omg.CORBA.ORBInitialHost", "localhost");
		System.setProperty("org.omg.CORBA.ORBInitialPort", String.valueOf(port));
		started = true;
	}

	public static VersionRule rule(String name, String prefixion, String initialValue, String suffix)
	{
		return new VersionRule(name, "tag", "", initialValue, "1", prefixion, suffix, "", "u", "u");
	}
}
