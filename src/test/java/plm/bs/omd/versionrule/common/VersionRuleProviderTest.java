/*
 * Round trip through VersionRuleProvider: two rules are exported to vr.txt in a new temporary
 * directory, read back and compared over all ten fields, then imported into the shared server.
 * assertSameFields compares the same ten fields the provider writes and reads.
 */
package plm.bs.omd.versionrule.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import plm.bs.omd.versionrule.TestService;
import plm.bs.omd.versionrule.client.ClientStart;
import plm.corba.versionRuleManager.VersionRule;

public class VersionRuleProviderTest
{
	@BeforeClass
	public static void startService() throws Exception
	{
		TestService.start();
	}

	@Test
	public void exportThenImportGivesBackEveryFieldAndWritesTheService() throws Exception
	{
		VersionRule held = TestService.rule("EXPORTED", "A", "1", "");
		// EXPORTED is held before import, so impData takes its modify branch for it, while
		// IMPORTED takes the add branch.
		ClientStart.getService().addVersionRule(held);
		// The values test the file format: a non-ASCII tag tests UTF-8, a leading space and quotes
		// test attribute escaping, and line breaks and a tab must survive the parser's attribute
		// normalisation, which would otherwise turn them into spaces.
		VersionRule changed = new VersionRule("EXPORTED", "版本", "I,O", "01", "2", " P",
				"S\"'", "line one\nline two\r\n\tend", "creator", "modifier");
		// Empty fields must read back as "", the same value a missing attribute gives.
		VersionRule added = new VersionRule("IMPORTED", "", "", "1", "1", "", "", "", "", "");
		File dir = Files.createTempDirectory("vr").toFile();

		VersionRuleProvider provider = VersionRuleProvider.getInstance();
		assertTrue(provider.expData(dir.getPath(), new VersionRule[] { changed, added }));
		assertTrue(new File(dir, "vr.txt").isFile());
		List<VersionRule> read = provider.getVRsFromFile(dir.getPath());
		// Elements are written in array order and read in document order, so index 0 is the
		// changed rule.
		assertEquals(2, read.size());
		assertSameFields(changed, read.get(0));
		assertSameFields(added, read.get(1));

		assertTrue(provider.impData(read.toArray(new VersionRule[0])));
		// The service must now hold the changed values, not the "A" rule added above.
		assertSameFields(changed, ClientStart.getService().getVersionRule("EXPORTED"));
		assertSameFields(added, ClientStart.getService().getVersionRule("IMPORTED"));
	}

	private static void assertSameFields(VersionRule expected, VersionRule actual)
	{
		assertEquals(expected.name, actual.name);
		assertEquals(expected.tag, actual.tag);
		assertEquals(expected.jumpCharacter, actual.jumpCharacter);
		assertEquals(expected.initialValue, actual.initialValue);
		assertEquals(expected.stepLength, actual.stepLength);
		assertEquals(expected.prefixion, actual.prefixion);
		assertEquals(expected.suffix, actual.suffix);
		assertEquals(expected.description, actual.description);
		assertEquals(expected.creator, actual.creator);
		assertEquals(expected.modifier, actual.modifier);
	}
}
