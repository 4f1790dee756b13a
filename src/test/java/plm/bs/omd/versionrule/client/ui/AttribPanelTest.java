/*
 * Drives AttribPanel through its private fields, read by reflection, clicking buttons and filling
 * fields as a user would. One test makes save fail through a raising service and checks that a
 * message was attempted and that the form is kept. The other checks that repeated creates add no
 * focus listeners and that comma-separated jump characters pass the focus-lost checks.
 */
package plm.bs.omd.versionrule.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import plm.bs.omd.versionrule.TestService;

/**
 * The create form. Tests run headless, so a message box that the panel opens shows up as a
 * HeadlessException.
 */
public class AttribPanelTest
{
	@BeforeClass
	public static void startService() throws Exception
	{
		TestService.start();
	}

	@Test
	public void saveThatRaisesVCIErrorReportsAFailureAndKeepsTheForm() throws Exception
	{
		AttribPanel panel = new AttribPanel();
		((JButton) get(panel, "addButton")).doClick();
		((JTextField) get(panel, "nameField")).setText("FAILS");
		((JTextField) get(panel, "initialValueField")).setText("1");
		((JTextField) get(panel, "stepLengthField")).setText("1");
		Object service = TestService.useService(TestService.raising());
		try
		{
			((JButton) get(panel, "saveButton")).doClick();
			// Reached only if the click returns without opening a message box. The
			// HeadlessException caught below counts as the message.
			fail("no message was shown");
		}
		catch (HeadlessException shown)
		{
		}
		finally
		{
			// Restored in finally, so the real service is back even when fail throws, since its
			// AssertionError is not caught above.
			TestService.useService(service);
		}
		// The main panel still holding one component and the name field still reading FAILS show
		// the failed save left the form in place.
		assertEquals(1, ((JPanel) get(panel, "mainJPanel")).getComponentCount());
		assertEquals("FAILS", ((JTextField) get(panel, "nameField")).getText());
	}

	@Test
	public void createInstallsTheChecksOnceAndTakesCommaSeparatedJumpCharacters() throws Exception
	{
		AttribPanel panel = new AttribPanel();
		JButton add = (JButton) get(panel, "addButton");
		JTextField jump = (JTextField) get(panel, "jumpCharacterField");
		add.doClick();
		// The count is taken after the first create. Equality after a second create, with
		// enableBrowseButtons in between, shows the checks are installed only once.
		int listeners = jump.getFocusListeners().length;
		panel.enableBrowseButtons();
		add.doClick();
		assertEquals(listeners, jump.getFocusListeners().length);

		jump.setText("I,O");
		// Calling each focusLost by hand runs the panel's checks, since no real focus change
		// happens headless. The text "I,O" must come out unchanged.
		for (FocusListener listener : jump.getFocusListeners())
		{
			listener.focusLost(new FocusEvent(jump, FocusEvent.FOCUS_LOST));
		}
		assertEquals("I,O", jump.getText());
	}

	private static Object get(AttribPanel panel, String name) throws Exception
	{
		// getDeclaredField finds only fields declared in AttribPanel itself, not inherited ones.
		Field field = AttribPanel.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(panel);
	}
}
