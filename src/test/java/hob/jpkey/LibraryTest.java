/*
 * Calls the library classes in this JVM as another program would. The dialog is shown on the event
 * thread while GuiDriver.step acts on it from the test thread, which polls until a step succeeds.
 * The release files and the results of JTRelValid.m_validate are checked afterwards.
 */
package hob.jpkey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hob.jpkey2.JTRelValid;
import hob.jpkey2.hlrelv4;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The library classes as another program calls them (the dialog needs a display, e.g. Xvfb). */
class LibraryTest {
	@TempDir
	Path dir;

	/**
	 * Shows the dialog without blocking the test; paraFnRel1 is set first, so that the second file
	 * gets the key as well.
	 */
	private static Jd_prod_key show(File first, File second) throws Exception {
		Jd_prod_key dialog = new Jd_prod_key(first.getPath());
		dialog.paraFnRel1 = second.getPath();
		EventQueue.invokeLater(() -> dialog.setVisible(true));
		assertTrue(GuiDriver.step("expect:Register Sample Product."));
		return dialog;
	}

	private static void step(String... steps) throws Exception {
		for (String step : steps)
			assertTrue(GuiDriver.step(step), step + "\n" + GuiDriver.texts());
	}

	private static void closed(Jd_prod_key dialog) throws Exception {
		// Clicks are posted with invokeLater, so this polls up to 5 seconds (100 times 50 ms) for
		// the dialog to hide.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) Thread.sleep(50);
		assertFalse(dialog.isShowing());
	}

	@Test
	void keyDialogWritesBothReleaseFilesOnOkAndTestVersionAndTellsCancel() throws Exception {
		String home = System.getProperty("user.home");
		// The home folder points into the temporary folder for the dialog's run and is restored in
		// finally.
		System.setProperty("user.home", dir.toString());
		try {
			String key = TestSupport.tryoutKey(TestSupport.sampleCopy(dir, "scratch.dat"), 1);
			File first = TestSupport.sampleCopy(dir, "first.dat");
			File second = TestSupport.sampleCopy(dir, "second.dat");
			Jd_prod_key ok = show(first, second);
			step("field:0=0", "field:1=" + key, "click:OK", "expect:This evalutation version expires on: ", "click:OK");
			closed(ok);
			assertFalse(ok.m_is_cancel_pressed());
			assertEquals(key, TestSupport.keyOf(first));
			assertEquals(key, TestSupport.keyOf(second));

			// Fresh copies again, so that after Evaluation Version the test expects the same key
			// as the OK run in both files.
			first = TestSupport.sampleCopy(dir, "first.dat");
			second = TestSupport.sampleCopy(dir, "second.dat");
			Jd_prod_key test = show(first, second);
			step("click:Evaluation Version", "expect:This evalutation version expires on: ", "click:OK");
			closed(test);
			assertEquals(key, TestSupport.keyOf(first));
			assertEquals(key, TestSupport.keyOf(second));

			// Reuses the files: Cancel only sets what m_is_cancel_pressed reports.
			Jd_prod_key cancel = show(first, second);
			step("click:Cancel");
			closed(cancel);
			assertTrue(cancel.m_is_cancel_pressed());
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	void validateReportsARunningEvaluationAndAWrongProduct() throws Exception {
		File file = TestSupport.sampleCopy(dir, "rel.dat");
		TestSupport.tryoutKey(file, 1);
		hlrelv4.ds_file_content content = new hlrelv4.ds_file_content();
		assertEquals(0, hlrelv4.m_read_licensing_file(file.getPath(), content));
		Locale before = Locale.getDefault();
		// English texts for the comparisons; restored in finally.
		Locale.setDefault(Locale.ENGLISH);
		try {
			String[] out = new String[2];
			// Product 42 with a running one-month key gives state 0 and 30 remaining days.
			assertEquals(0, JTRelValid.m_validate(42, content, true, 0, out));
			assertEquals("Evaluation version", out[0]);
			assertTrue(out[1].startsWith("<html>You are running an evaluation version."), out[1]);
			assertTrue(out[1].endsWith("<br><br>Remaining days until expiration: 30.</html>"), out[1]);

			// Product 43 against the same file gives state 1 and the mismatch text.
			assertEquals(1, JTRelValid.m_validate(43, content, false, 0, out));
			assertEquals("Invalid release file", out[0]);
			assertEquals("Specified product key does not match Sample Product!", out[1]);
		} finally {
			Locale.setDefault(before);
		}
	}
}
