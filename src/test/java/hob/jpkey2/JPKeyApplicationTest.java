/*
 * Runs JPKeyApplication in a child JVM whose home and working directory are the temporary folder.
 * The program builds the release file named by -rf, absent at the start, from a copy of the sample
 * given as template with -tf. Serial and key come from the dialog driven by GuiDriver, from stdin
 * with -console, or from arguments with -nouin. Exit 255 is the process's view of exit -1;
 * assertions check stdout, stderr and the written file.
 */
package hob.jpkey2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hob.jpkey.GuiDriver;
import hob.jpkey.TestSupport;
import hob.jpkey.TestSupport.Result;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** JPKeyApplication run as its user runs it, in a child JVM (the dialog under a display, e.g. Xvfb). */
class JPKeyApplicationTest {
	@TempDir
	Path dir;
	File templ;
	File rel;
	String key;

	@BeforeEach
	void files() throws Exception {
		templ = TestSupport.sampleCopy(dir, "templ.dat");
		// Built from a scratch copy so that the template keeps the sample's own key.
		key = TestSupport.tryoutKey(TestSupport.sampleCopy(dir, "scratch.dat"), 1);
		// Only the name: the file does not exist until a run writes it.
		rel = new File(dir.toFile(), "rel.dat");
	}

	private Result app(String input, String... args) throws Exception {
		return TestSupport.run(dir, input, JPKeyApplication.class.getName(), args);
	}

	private Result nouin(String... args) throws Exception {
		// With -nouin nothing is asked, so serial and key must come from the arguments.
		return app(null, TestSupport.join(new String[] {"-console", "-nouin", "-tf", templ.getPath(), "-rf", rel.getPath()}, args));
	}

	private Result gui(String... argsAndSteps) throws Exception {
		return TestSupport.run(dir, null, GuiDriver.class.getName(), TestSupport.join(
				new String[] {JPKeyApplication.class.getName(), "-tf", templ.getPath(), "-rf", rel.getPath()}, argsAndSteps));
	}

	private hlrelv4.ds_file_content read(File file) throws Exception {
		return hlrelv4.m_read_release(file.getPath());
	}

	/** A key digit that differs from c. */
	static char other(char c) {
		// '1' becomes '2' and any other char '1', so the result always differs from c.
		return c == '1' ? '2' : '1';
	}

	@Test
	void dialogReportsARefusedKeyStaysAndTakesTheTrimmedUpperCasedOne() throws Exception {
		// Both first characters changed: the key keeps its form but the program refuses it.
		String bad = other(key.charAt(0)) + "" + other(key.charAt(1)) + key.substring(2);
		// The prefilled key is refused and the dialog stays open; then serial " 0 " with spaces
		// and the lower-cased key are accepted and stored as the key.
		Result r = gui("-sno", "0", "-key", bad, "--", "expect:TITLE Acme Corp - Product key",
				"expect:Registration for Sample Product", "expect:" + bad, "click:OK", "expect:Product key is invalid!",
				"click:OK", "field:0= 0 ", "field:1=" + key.toLowerCase(Locale.ENGLISH), "click:OK",
				"expect:Product key for Sample Product is valid.", "click:OK");
		assertEquals(0, r.exit, r.toString());
		assertEquals(key, read(rel).dsc_key_info.strc_key);
	}

	@Test
	void dialogCancelAndCloseExitMinusOne() throws Exception {
		Result cancel = gui("--", "expect:Registration for Sample Product", "click:Cancel");
		// Cancel and closing the window both end with -1 and write no release file.
		assertEquals(255, cancel.exit, cancel.toString());
		Result close = gui("--", "expect:Registration for Sample Product", "close");
		assertEquals(255, close.exit, close.toString());
		assertFalse(rel.exists());
	}

	@Test
	void consoleAsksAgainAfterABadSerialOrKey() throws Exception {
		// Only the second character changed, a refused key of the same form.
		String bad = key.charAt(0) + "" + other(key.charAt(1)) + key.substring(2);
		// Three attempts on stdin: serial "12a", then serial 0 with the bad key, then serial 0
		// with the right key.
		Result r = app("12a\n" + key + "\n0\n" + bad + "\n0\n" + key + "\n",
				"-console", "-tf", templ.getPath(), "-rf", rel.getPath());
		assertEquals(0, r.exit, r.toString());
		assertTrue(r.err.contains("Invalid serial number!"), r.toString());
		assertTrue(r.err.contains("Product key is invalid!"), r.toString());
		// Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the prompts:
		// three, one per attempt.
		assertEquals(3, r.out.split(" - Serial number: ", -1).length - 1, r.toString());
		assertEquals(key, read(rel).dsc_key_info.strc_key);
	}

	@Test
	void nouinWritesAnAcceptedKeyAndRefusesAnother() throws Exception {
		Result ok = nouin("-sno", "0", "-key", key);
		assertEquals(0, ok.exit, ok.toString());
		assertEquals("0", read(rel).dsc_rel_info.strc_serial);
		assertEquals(key, read(rel).dsc_key_info.strc_key);

		// The refused run must leave the key written before unchanged.
		Result refused = nouin("-sno", "0", "-key", other(key.charAt(0)) + "" + other(key.charAt(1)) + key.substring(2));
		assertEquals(255, refused.exit, refused.toString());
		assertTrue(refused.err.contains("Product key is invalid!"), refused.toString());
		assertEquals(key, read(rel).dsc_key_info.strc_key);

		Result noKey = nouin("-sno", "0");
		assertEquals(255, noKey.exit, noKey.toString());
		assertTrue(noKey.err.contains("Key was not set."), noKey.toString());
	}

	@Test
	void updateKeepsAPassingRegistrationAndAsksWhenItFails() throws Exception {
		// With -upd and no release file the check fails, so the program asks on the console.
		Result asked = app("0\n" + key + "\n", "-console", "-upd", "-tf", templ.getPath(), "-rf", rel.getPath());
		assertEquals(0, asked.exit, asked.toString());
		assertTrue(asked.out.contains("Enter serial number and product key for Sample Product:"), asked.toString());

		// Empty stdin: the now passing file is kept and no serial is asked for.
		Result kept = app("", "-console", "-upd", "-tf", templ.getPath(), "-rf", rel.getPath());
		assertEquals(0, kept.exit, kept.toString());
		assertFalse(kept.out.contains("Serial number:"), kept.toString());
	}

	@Test
	void restampWritesTheGivenPartsAndZeroForTheOthers() throws Exception {
		assertEquals(0, nouin("-sno", "0", "-key", key).exit);
		hlrelv4.ds_release_info own = read(rel).dsc_rel_info;
		// The first write takes release, version and revision from the template.
		assertEquals("1.0/1.0/0", own.strc_release + "/" + own.strc_version + "/" + own.strc_revision);

		// -rel and -rev given without a version give version 0.
		Result r = nouin("-sno", "0", "-key", key, "-rel", "2.1", "-rev", "7");
		assertEquals(0, r.exit, r.toString());
		hlrelv4.ds_release_info info = read(rel).dsc_rel_info;
		assertEquals("2.1/0/7", info.strc_release + "/" + info.strc_version + "/" + info.strc_revision);
	}

	@Test
	void keyRulesMinimumVersionExpiryAndProductName() throws Exception {
		// Minimum key version 2 refuses the key, whose version is 1.
		Result old = nouin("-sno", "0", "-key", key, "-mkv", "2");
		assertEquals(255, old.exit, old.toString());
		assertTrue(old.err.contains("The product key version 1 is too old!"), old.toString());

		// Built with -1 months, this key has already expired.
		String expired = TestSupport.tryoutKey(TestSupport.sampleCopy(dir, "scratch2.dat"), -1);
		Result refused = nouin("-sno", "0", "-key", expired);
		assertEquals(255, refused.exit, refused.toString());
		assertTrue(refused.err.contains("The license has already expired on: "), refused.toString());
		assertFalse(rel.exists());
		// -ignexp accepts the expired key.
		Result ignored = nouin("-sno", "0", "-key", expired, "-ignexp");
		assertEquals(0, ignored.exit, ignored.toString());

		// -pn sets the product name in the message and in the file.
		Result named = nouin("-sno", "0", "-key", key, "-pn", "Other Name");
		assertEquals(0, named.exit, named.toString());
		assertTrue(named.out.contains("Product key for Other Name is valid."), named.toString());
		assertEquals("Other Name", read(rel).dsc_rel_info.strc_product_name);
	}

	@Test
	void templateFallbackAndFileErrors() throws Exception {
		// One changed byte makes the existing rel.dat unusable, so the test expects it rebuilt
		// from the template.
		try (RandomAccessFile broken = new RandomAccessFile(TestSupport.sampleCopy(dir, "rel.dat"), "rw")) {
			broken.seek(40);
			broken.write('X');
		}
		Result fromTemplate = nouin("-sno", "0", "-key", key);
		assertEquals(0, fromTemplate.exit, fromTemplate.toString());
		assertEquals("Sample Product", read(rel).dsc_rel_info.strc_product_name);

		Result noFiles = app(null, "-console", "-nouin", "-tf", "none.dat", "-rf", "new.dat", "-sno", "0", "-key", key);
		assertEquals(255, noFiles.exit, noFiles.toString());
		assertTrue(noFiles.err.contains("Could not find the template file."), noFiles.toString());

		// A folder as release file path is refused.
		Result folder = app(null, "-console", "-nouin", "-tf", templ.getPath(), "-rf", dir.toString(), "-sno", "0", "-key", key);
		assertEquals(255, folder.exit, folder.toString());
		assertTrue(folder.err.contains("Release file target path '" + dir + "' cannot be used."), folder.toString());
	}

	@Test
	void helpAndArgumentErrorsPrintTheHelpAndExitMinusOne() throws Exception {
		// Each argument list is paired with the message at the same index; "-h" has an empty one,
		// which every stderr contains.
		String[][] cases = {
			{"-h"}, {"-x"}, {"-tf", "a", "-rf", "b", "-key"}, {"-sno", "12a"}, {"-mkv", "x"}, {"-tf", "a", "-rf", "a"}};
		String[] messages = {"", "Unknown argument '-x'", "Missing params for argument '-key'",
			"Parameter of '-sno' must be a number", "Parameter of '-mkv' must be a number",
			"Template file path equals release file path"};
		for (int i = 0; i < cases.length; i++) {
			Result r = app(null, cases[i]);
			assertEquals(255, r.exit, r.toString());
			// Every case prints the help to stdout and exits with -1.
			assertTrue(r.out.contains("* -h         = Prints this help and exits."), r.toString());
			assertTrue(r.err.contains(messages[i]), r.toString());
		}
	}
}
