package plm.bs.omd.versionrule.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import plm.bs.omd.versionrule.client.ClientStart;
import plm.corba.versionRuleManager.VersionRule;
import plm.corba.versionRuleManager.VersionRuleServiceOperations;

/**
 * Export of rules to vr.txt and import from it. vr.txt is XML: one element per rule under the
 * root, one attribute per field.
 */
public class VersionRuleProvider
{
	public static final String FILE_NAME = "vr.txt";

	private static final String[] FIELDS =
	{ "name", "tag", "jumpCharacter", "initialValue", "stepLength", "prefixion", "suffix",
			"description", "creator", "modifier" };

	private static VersionRuleProvider provider = null;

	private VersionRuleProvider()
	{

	}

	public static VersionRuleProvider getInstance()
	{
		if (provider == null)
		{
			provider = new VersionRuleProvider();
		}
		return provider;
	}

	/**
	 * Writes the rules to dir/vr.txt; false when it could not.
	 */
	public boolean expData(String dir, VersionRule[] rules)
	{
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("versionRules");
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, FILE_NAME)),
				StandardCharsets.UTF_8))
		{
			for (VersionRule rule : rules)
			{
				Element element = root.addElement("versionRule");
				for (String field : FIELDS)
				{
					element.addAttribute(field, (String) VersionRule.class.getField(field).get(rule));
				}
			}
			XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint())
			{
				// Line breaks and tabs as character references, so that reading keeps them.
				protected String escapeAttributeEntities(String text)
				{
					return super.escapeAttributeEntities(text).replace("\n", "&#10;")
							.replace("\r", "&#13;").replace("\t", "&#9;");
				}
			};
			writer.write(document);
			writer.flush();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the rules of dir/vr.txt; a missing attribute reads as "". A file that cannot be read
	 * gives the rules read before the fault.
	 */
	public List<VersionRule> getVRsFromFile(String dir)
	{
		List<VersionRule> rules = new ArrayList<VersionRule>();
		try
		{
			Document document = new SAXReader().read(new File(dir, FILE_NAME));
			for (Element element : document.getRootElement().elements())
			{
				VersionRule rule = new VersionRule();
				for (String field : FIELDS)
				{
					VersionRule.class.getField(field).set(rule, element.attributeValue(field, ""));
				}
				rules.add(rule);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rules;
	}

	/**
	 * Modifies each rule whose name the service holds and adds the others; true only if every
	 * call succeeded.
	 */
	public boolean impData(VersionRule[] rules)
	{
		boolean success = true;
		for (VersionRule rule : rules)
		{
			try
			{
				VersionRuleServiceOperations service = ClientStart.getService();
				if (service.getVersionRule(rule.name).name.equals(""))
				{
					success &= service.addVersionRule(rule);
				}
				else
				{
					success &= service.modifyVersionRule(rule);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				success = false;
			}
		}
		return success;
	}
}
