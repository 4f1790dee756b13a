package plm.bs.omd.versionrule;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;

import com.vci.corba.common.VCIError;

import plm.bs.omd.versionrule.client.ClientStart;
import plm.corba.versionRuleManager.VersionRule;
import plm.corba.versionRuleManager.VersionRuleServiceOperations;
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

	/**
	 * Puts the service in place of the one the client holds and returns the one it held.
	 */
	public static Object useService(Object service) throws Exception
	{
		Field field = ClientStart.class.getDeclaredField("versionRuleService");
		field.setAccessible(true);
		Object held = field.get(null);
		field.set(null, service);
		return held;
	}

	/**
	 * A service whose every call raises VCIError.
	 */
	public static VersionRuleServiceOperations raising()
	{
		return (VersionRuleServiceOperations) Proxy.newProxyInstance(TestService.class.getClassLoader(),
				new Class<?>[] { VersionRuleServiceOperations.class }, (proxy, method, args) -> {
					throw new VCIError("", new String[0]);
				});
	}

	public static VersionRule rule(String name, String prefixion, String initialValue, String suffix)
	{
		return new VersionRule(name, "tag", "", initialValue, "1", prefixion, suffix, "", "u", "u");
	}
}
