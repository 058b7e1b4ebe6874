/*
 * Tests the key applet as its user runs it. Each test works in a fresh temporary folder: it copies
 * the sample release file to inst/jtrel.dat and builds a one-month evaluation key from a separate
 * scratch copy. It then runs the applet in an AppletFrame in this JVM, or starts JProductKey
 * (through GuiDriver when a window must be driven) in a child JVM whose home and working directory
 * are that folder. Results are read back from the release file and from the 42_Key entry of
 * hobpk.dat. Exit 0 means the program ended itself; 100 means every GuiDriver step ran and a
 * window stayed open.
 */
package hob.jpkey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hob.jpkey.TestSupport.Result;
import hob.jpkey2.hlrelv4;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** hob.jpkey.JProductKey: the applet run in its frame, as its user runs it (needs a display, e.g. Xvfb). */
class JProductKeyTest {
	@TempDir
	Path dir;
	File rel;
	String key;

	@BeforeEach
	void files() throws Exception {
		// The key comes from its own scratch copy, so rel keeps the sample's key until the applet
		// writes one.
		rel = TestSupport.sampleCopy(dir, "inst/jtrel.dat");
		key = TestSupport.tryoutKey(TestSupport.sampleCopy(dir, "scratch.dat"), 1);
	}

	/**
	 * Searches depth first and matches AWT Labels only, by exact text, so padding spaces in a
	 * label must be given too.
	 */
	static boolean hasLabel(Container container, String text) {
		for (Component comp : container.getComponents()) {
			if (comp instanceof Label && ((Label) comp).getText().equals(text)) return true;
			if (comp instanceof Container && hasLabel((Container) comp, text)) return true;
		}
		return false;
	}

	/**
	 * Callers must pass "--" before their steps; their own parameters follow the fixed
	 * installation path and file name.
	 */
	private Result window(String... paramsAndSteps) throws Exception {
		return TestSupport.run(dir, null, GuiDriver.class.getName(), TestSupport.join(
				new String[] {JProductKey.class.getName(), "InstallationPath=" + rel.getParent(), "RELFILE=jtrel.dat"}, paramsAndSteps));
	}

	/**
	 * Runs JProductKey directly, with no driver, so only a run that ends by itself finishes within
	 * the 60 seconds of TestSupport.runIn.
	 */
	private Result program(String... params) throws Exception {
		return TestSupport.run(dir, null, JProductKey.class.getName(), TestSupport.join(
				new String[] {"InstallationPath=" + rel.getParent(), "RELFILE=jtrel.dat"}, params));
	}

	/**
	 * Fails if no run has written hobpk.dat into the temporary folder yet.
	 */
	private Properties store() throws Exception {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(dir.resolve("hobpk.dat").toFile())) {
			props.load(in);
		}
		return props;
	}

	@Test
	void startShowsReleaseAndProductNameOfTheFile() throws Exception {
		JProductKeyApplet applet = new JProductKeyApplet();
		AppletFrame frame = new AppletFrame(applet, 440, 310,
				new String[] {"InstallationPath=" + rel.getParent(), "RELFILE=jtrel.dat"});
		// An empty task waits until the event thread has run the task AppletFrame posted, so the
		// frame is showing and started before the asserts.
		EventQueue.invokeAndWait(() -> { });
		try {
			assertTrue(frame.isShowing());
			assertEquals("1.0", applet.labRelease.getText());
			assertTrue(hasLabel(applet, "Register Sample Product.                 "));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void germanLocaleGivesGermanTexts() throws Exception {
		Locale before = Locale.getDefault();
		// The applet picks its texts from the default locale, so it is switched before the applet
		// is built and restored in finally for later tests in this JVM.
		Locale.setDefault(Locale.GERMAN);
		AppletFrame frame = null;
		try {
			JProductKeyApplet applet = new JProductKeyApplet();
			frame = new AppletFrame(applet, 440, 310, new String[] {"InstallationPath=" + rel.getParent(), "RELFILE=jtrel.dat"});
			EventQueue.invokeAndWait(() -> { });
			assertEquals("Vendor Software - Produktschl\u00fcssel", frame.getTitle());
			assertTrue(hasLabel(applet, "Bitte Installationspfad f\u00fcr Sample Product angeben:"));
		} finally {
			Locale.setDefault(before);
			if (frame != null) frame.dispose();
		}
	}

	@Test
	void okReportsWrongSerialKeyAndProductThenRegistersAnEvaluationKey() throws Exception {
		hlrelv4.ds_file_content other = hlrelv4.m_read_release(TestSupport.SAMPLE.toString());
		// Product 43 instead of the sample's 42 gives a well-formed key that belongs to another
		// product.
		other.dsc_rel_info.imc_product_id = 43;
		File otherFile = dir.resolve("other.dat").toFile();
		Files.write(otherFile.toPath(), hlrelv4.m_write_release(other));
		String otherKey = TestSupport.tryoutKey(otherFile, 1);

		// In order: serial "12a" is not a number; serial 12345 does not fit the key, which is
		// built for serial 0; serial 0 with the other product's key is a mismatch; the lower-cased
		// right key is accepted, and the field keeps the serial 0 typed before.
		Result r = window("--", "expect:Register Sample Product.",
				"field:0=12a", "field:1=" + key, "click:OK", "expect:Invalid serial number", "click:OK",
				"field:0=12345", "click:OK", "expect:Product key is invalid, please enter the correct product key.", "click:OK",
				"field:0=0", "field:1=" + otherKey, "click:OK", "expect:Specified product key does not match Sample Product.", "click:OK",
				"field:1=" + key.toLowerCase(Locale.ENGLISH), "click:OK", "expect:This evalutation version expires on: ", "click:OK");
		assertEquals(0, r.exit, r.toString());
		assertEquals(key, TestSupport.keyOf(rel));
		// Both places hold the key in upper case, though it was typed in lower case.
		assertEquals(key, store().getProperty("42_Key"));
	}

	@Test
	void cancelRegistersAnEvaluationKeyReusesItAndReportsItsExpiry() throws Exception {
		String[] steps = {"--", "expect:Register Sample Product.", "click:Cancel", "expect:This evalutation version expires on: ", "click:OK"};
		Result first = window(steps);
		assertEquals(0, first.exit, first.toString());
		String built = TestSupport.keyOf(rel);
		// Only checks that some evaluation key was written; its value is compared with the store
		// next.
		assertTrue(built.length() > 10, built);
		assertEquals("0", hlrelv4.m_read_release(rel.getPath()).dsc_rel_info.strc_serial);
		assertEquals(built, store().getProperty("42_Key"));

		// Restores the release file, so the second Cancel must reuse the stored key rather than
		// build a new one.
		TestSupport.sampleCopy(dir, "inst/jtrel.dat");
		Result again = window(steps);
		assertEquals(0, again.exit, again.toString());
		assertEquals(built, TestSupport.keyOf(rel));

		Properties props = store();
		// A key built with -1 months has already expired, so the third Cancel must report the
		// expiry with the order and extend choices.
		props.setProperty("42_Key", TestSupport.tryoutKey(TestSupport.sampleCopy(dir, "expired.dat"), -1));
		try (FileOutputStream out = new FileOutputStream(dir.resolve("hobpk.dat").toFile())) {
			props.store(out, null);
		}
		Result expired = window("--", "click:Cancel", "expect:This evaluation version has expired!",
				"expect:Order now", "expect:Extend evaluation period", "click:OK");
		assertEquals(0, expired.exit, expired.toString());
	}

	@Test
	void browseReloadsTheFieldsFromTheChosenFolder() throws Exception {
		File chosen = TestSupport.sampleCopy(dir, "chosen/lib/jtrel.dat");
		// Stamps release 2.5 into the chosen copy, so "expect:2.5" shows the fields were reloaded
		// from it.
		new JTrelBase(chosen.getPath().getBytes()).WriteRelease("2.5", null);
		// The folder typed is chosen, the parent of lib; exit 100 follows because the window stays
		// open after Browse.
		Result r = window("--", "expect:Register Sample Product.", "click:Browse...", "expect:Open",
				"field:0=" + chosen.getParentFile().getParent(), "click:Open", "expect:2.5");
		assertEquals(100, r.exit, r.toString());
		// GuiDriver prints a line per shown text, so this line shows the path field now holds the
		// chosen folder.
		assertTrue(r.out.contains("\n" + chosen.getParentFile().getParent() + "\n"), r.toString());
	}

	@Test
	void silentRegistrationNeedsNoDialogLogsARefusalAndEndsOnAnExistingOne() throws Exception {
		Result ok = program("SUPPRESSDLG=true", "SERIALNO=0", "PID=" + key);
		assertEquals(0, ok.exit, ok.toString());
		assertEquals(key, TestSupport.keyOf(rel));

		File fresh = TestSupport.sampleCopy(dir, "inst/jtrel.dat");
		// Serial 99 does not fit the key, so the silent registration fails; the refusal goes to
		// stderr only, no window shows it, and the dialog stays open.
		Result refused = window("SUPPRESSDLG=true", "SERIALNO=99", "PID=" + key, "--", "expect:Register Sample Product.");
		assertEquals(100, refused.exit, refused.toString());
		assertTrue(refused.err.contains("ProductKey-onOK: Product key is invalid"), refused.toString());
		assertFalse(refused.out.contains("Product key is invalid"), refused.toString());
		assertNotEquals(key, TestSupport.keyOf(fresh));

		hlrelv4.ds_file_content registered = hlrelv4.m_read_release(fresh.getPath());
		// A serial in the file marks it as registered, so a silent run with no key ends at once
		// with exit 0.
		registered.dsc_rel_info.strc_serial = "5";
		Files.write(fresh.toPath(), hlrelv4.m_write_release(registered));
		Result existing = program("SUPPRESSDLG=true");
		assertEquals(0, existing.exit, existing.toString());
		assertTrue(existing.err.contains("cdkey already exists."), existing.toString());
	}

	@Test
	void secondReleaseFileGetsTheSameRegistration() throws Exception {
		File second = TestSupport.sampleCopy(dir, "inst/second.dat");
		// RELFILE1 names a second release file in the same folder; it must get the same key and
		// serial 0.
		Result r = program("RELFILE1=second.dat", "SUPPRESSDLG=true", "SERIALNO=0", "PID=" + key);
		assertEquals(0, r.exit, r.toString());
		assertEquals(key, TestSupport.keyOf(second));
		assertEquals("0", hlrelv4.m_read_release(second.getPath()).dsc_rel_info.strc_serial);
	}

	@Test
	void pageModeTakesPathAndParametersFromThePageAndKeepsThePageOpen() throws Exception {
		// example/AppletPage does the browser's part; the applet drops the address's leading '/'
		Result r = TestSupport.runIn(Path.of("/"), dir, null, GuiDriver.class.getName(), "AppletPage",
				rel.getParent() + "/page.html", "PRODUCTNAME=Page Product", "RELFILE=jtrel.dat", "RELEASE=9.9",
				"--", "expect:Register Page Product.", "expect:Release:\n9.9\n",
				"field:0=0", "field:1=" + key, "click:OK", "expect:This evalutation version expires on: ", "click:OK");
		// The page stays open after OK, so the driver ends with 100; the key lands in the release
		// file next to the page.
		assertEquals(100, r.exit, r.toString());
		assertEquals(key, TestSupport.keyOf(rel));
	}
}
