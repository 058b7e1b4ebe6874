package hob.jpkey2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hob.jpkey.TestSupport;
import hob.jpkey.TestSupport.Result;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** JPKeyApplication run as its user runs it, in a child JVM. */
class JPKeyApplicationTest {
	@TempDir
	Path dir;

	private Result console(String input, String... args) throws Exception {
		return TestSupport.run(dir, input, JPKeyApplication.class.getName(), args);
	}

	private hlrelv4.ds_file_content read(File file) throws Exception {
		return hlrelv4.m_read_release(file.getPath());
	}

	/** A key digit that differs from c. */
	static char other(char c) {
		return c == '1' ? '2' : '1';
	}

	@Test
	void nouinWritesAnAcceptedKeyAndRefusesAnother() throws Exception {
		File templ = TestSupport.sampleCopy(dir, "templ.dat");
		String key = TestSupport.tryoutKey(TestSupport.sampleCopy(dir, "scratch.dat"), 1);
		File rel = new File(dir.toFile(), "rel.dat");

		Result ok = console(null, "-console", "-nouin", "-tf", templ.getPath(), "-rf", rel.getPath(), "-sno", "0", "-key", key);
		assertEquals(0, ok.exit, ok.toString());
		assertEquals("0", read(rel).dsc_rel_info.strc_serial);
		assertEquals(key, read(rel).dsc_key_info.strc_key);

		Result refused = console(null, "-console", "-nouin", "-tf", templ.getPath(), "-rf", rel.getPath(), "-sno", "0", "-key",
				other(key.charAt(0)) + "" + other(key.charAt(1)) + key.substring(2));
		assertEquals(255, refused.exit, refused.toString());
		assertTrue(refused.err.contains("Product key is invalid!"), refused.toString());
		assertEquals(key, read(rel).dsc_key_info.strc_key);
	}
}
