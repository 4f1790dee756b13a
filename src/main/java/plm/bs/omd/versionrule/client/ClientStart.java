package plm.bs.omd.versionrule.client;

import com.vci.base.common.corbautil.NameServiceUtility;
import com.vci.base.ui.frame.UIConstructorInterface;
import com.vci.corba.common.VCIError;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import plm.bs.omd.versionrule.client.itf.InterVer;
import plm.bs.omd.versionrule.client.pubimpl.ClasspathConfig;
import plm.bs.omd.versionrule.client.pubimpl.InterVerManager;
import plm.bs.omd.versionrule.client.ui.AttribPanel;
import plm.corba.versionRuleManager.VersionRuleServiceHelper;
import plm.corba.versionRuleManager.VersionRuleServiceOperations;

/**
 * Entry point of the version rule client. The service reference is static, so it is shared by
 * every caller in the process.
 */
public class ClientStart implements UIConstructorInterface
{

	private static VersionRuleServiceOperations versionRuleService = null;

	private static ClientStart clientStart = null;

	private static final Logger logger = Logger.getLogger(ClientStart.class);

	private static ClientStart getInstance()
	{
		if (clientStart == null)
		{
			clientStart = new ClientStart();
		}
		return clientStart;
	}

	public static void main(String[] args)
	{
		try
		{
			ClientStart.getInstance().init();
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		JFrame frame = new JFrame();
		frame.setTitle("版本号管理规则");
		frame.setSize(d.width, d.height);
		JPanel apPanel = null;
		try
		{
			apPanel = ClientStart.getInstance().start();
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}
		frame.add(apPanel);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	@Override
	public void destory() throws VCIError
	{

	}

	@Override
	public void init() throws VCIError
	{
		// Once the service is bound, init returns at once, so repeated calls from getService do
		// not reconnect.
		if (ClientStart.versionRuleService != null)
		{
			return;
		}
		// If injection fails, only a warning is logged, and the connection to the service still
		// goes ahead.
		if (inject())
		{
			logger.info("注入外界对版本规则中接口的实现成功");
		}
		else
		{
			logger.warn("注入外界对版本规则接口的实现失败");
		}
		try
		{
			// The ORB environment, the ORB and the name context are set up in this order before
			// any lookup by name.
			NameServiceUtility nsu = new NameServiceUtility(false);
			nsu.InitORBEnv();
			nsu.InitORB();
			nsu.InitNameContext();
			System.setProperty("user.timezone", "GMT+8");
			ClientStart.versionRuleService = VersionRuleServiceHelper.narrow(nsu.getObjectByName("versionRuleService"));
		}
		catch (Exception e)
		{
			// Every failure while connecting is reported as the same VCIError, with an empty
			// message and the failure as its cause.
			throw (VCIError) new VCIError("", new String[0]).initCause(e);
		}

	}

	@Override
	public JPanel start() throws VCIError
	{
		AttribPanel.cleanInstance();
		return AttribPanel.getInstance();
	}

	/**
	 * Connects on first use. If init fails, its VCIError goes to the caller, which reports it.
	 */
	public static VersionRuleServiceOperations getService() throws VCIError
	{
		if (ClientStart.versionRuleService == null)
		{
			ClientStart.getInstance().init();
		}
		return ClientStart.versionRuleService;
	}

	/**
	 * Reads the semicolon-separated class names under interVerImpl; for example, "a.B;c.D"
	 * registers two instances. Empty entries, classes that cannot be loaded or instantiated, and
	 * classes that are not InterVer are skipped; the scan goes on with the rest. True when at least
	 * one class was registered.
	 */
	private boolean inject()
	{
		InterVer interVer = null;
		boolean flag = false;
		String impls = ClasspathConfig.getProperty("interVerImpl");
		String[] implArray = impls.split(";");
		for (int i = 0; i < implArray.length; i++)
		{
			try
			{
				String classpath = implArray[i];
				if (classpath == null || classpath.equals(""))
				{
					continue;
				}
				interVer = (InterVer) Class.forName(classpath).newInstance();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
				continue;
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				continue;
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				continue;
			}
			catch (ClassCastException e)
			{
				e.printStackTrace();
				continue;
			}
			InterVerManager.getInstance().registerInter(interVer);
			flag = true;
		}
		return flag;
	}
}
