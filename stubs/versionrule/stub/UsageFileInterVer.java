package versionrule.stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeSet;

import plm.bs.omd.versionrule.client.itf.InterVer;

/**
 * Stand-in for the modules that use version rules. It reads a properties file of
 * "object name=rule name" lines, whose path is the system property versionrule.usage.file (by
 * default stubs/usage.properties).
 */
public class UsageFileInterVer implements InterVer
{
	public static final String USAGE_FILE = "versionrule.usage.file";

	/**
	 * The objects, in name order, that use the rule; null when none does.
	 */
	public ArrayList<String> getUsedNameList(String name)
	{
		Properties usage = new Properties();
		String path = System.getProperty(USAGE_FILE, "stubs/usage.properties");
		try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))
		{
			usage.load(reader);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		ArrayList<String> used = new ArrayList<String>();
		for (String object : new TreeSet<String>(usage.stringPropertyNames()))
		{
			if (usage.getProperty(object).equals(name))
			{
				used.add(object);
			}
		}
		return used.isEmpty() ? null : used;
	}
}
