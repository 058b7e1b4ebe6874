/*
 * Tests the licensing rules: the sample release is rewritten with changed fields, read back
 * through the licensing-file reader and checked for intact, altered and missing files. The tests
 * also cover a tryout key's parse, the expiry state codes and the locale text fallback. The tests
 * build their data fresh each time, except the key test, which works on a copy of the sample in
 * the temporary folder, so they need no set order.
 */
package hob.jpkey2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hob.jpkey.TestSupport;
import hob.jpkey2.res.JTPKConst;
import hob.jpkey2.res.JTPKRes_de;
import hob.jpkey2.res.JTPKRes_en;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the JPKeyApplication jobs rest on: release files, keys, expiry states, texts. */
class RulesTest {
	@TempDir
	Path dir;

	@Test
	void releaseFileReadsBackAndAChangedByteIsAnError() throws Exception {
		hlrelv4.ds_file_content content = hlrelv4.m_read_release(TestSupport.SAMPLE.toString());
		// The additional ids widen the accepted product ids: 42 comes from the sample and 9 from
		// this list, while 8 is in neither.
		content.dsc_rel_info.strc_additional_ids = "7,9";
		content.dsc_rel_info.strc_serial = "12";
		content.dsc_key_info.strc_key = "KEY";
		content.dsc_key_info.imc_components = 5;
		File file = dir.resolve("rel.dat").toFile();
		Files.write(file.toPath(), hlrelv4.m_write_release(content));

		hlrelv4.ds_file_content back = new hlrelv4.ds_file_content();
		// A result of 0 means the file read back intact; the fields set above must then come back
		// unchanged.
		assertEquals(0, hlrelv4.m_read_licensing_file(file.getPath(), back));
		assertEquals(42, back.dsc_rel_info.imc_product_id);
		assertEquals("12", back.dsc_rel_info.strc_serial);
		assertEquals("Sample Product", back.dsc_rel_info.strc_product_name);
		assertEquals("KEY", back.dsc_key_info.strc_key);
		assertEquals(5, back.dsc_key_info.imc_components);
		assertTrue(hlrelv4.m_is_valid_productid(back.dsc_rel_info, 42));
		assertTrue(hlrelv4.m_is_valid_productid(back.dsc_rel_info, 9));
		assertFalse(hlrelv4.m_is_valid_productid(back.dsc_rel_info, 8));

		// Overwriting the single byte at offset 50 must make the reader report 1 rather than
		// return altered data.
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.seek(50);
			raf.write('Z');
		}
		assertEquals(1, hlrelv4.m_read_licensing_file(file.getPath(), new hlrelv4.ds_file_content()));
		// A path that does not exist yields 2, told apart from a damaged file.
		assertEquals(2, hlrelv4.m_read_licensing_file(dir.resolve("none.dat").toString(), new hlrelv4.ds_file_content()));
	}

	@Test
	void versionOneKeyNeedsBothChecksumCharacters() throws Exception {
		String key = TestSupport.tryoutKey(TestSupport.sampleCopy(dir, "k.dat"), 1);
		hlrelv4.dsd_key_data data = hlrelv4.m_parse_key(0, key);
		assertNotNull(data);
		assertEquals(1, data.imc_version);
		assertEquals(42, data.imc_product_id);
		assertTrue(data.boc_tryout && data.boc_expires);
		// Changing only the second character must make the parse fail with null, so the first two
		// characters both take part in the check.
		assertNull(hlrelv4.m_parse_key(0, key.charAt(0) + "" + JPKeyApplicationTest.other(key.charAt(1)) + key.substring(2)));
	}

	/**
	 * Builds key data only, with its expiry date a number of days from today; Calendar months
	 * count from 0, hence the +1.
	 */
	private static hlrelv4.ds_file_content keyData(boolean tryout, boolean expires, int days, boolean blocks) {
		hlrelv4.ds_file_content content = new hlrelv4.ds_file_content();
		content.dsc_key_data = new hlrelv4.dsd_key_data();
		content.dsc_key_data.boc_tryout = tryout;
		content.dsc_key_data.boc_expires = expires;
		content.dsc_key_data.boc_expiration_blocks = blocks;
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		content.dsc_key_data.dsc_expiring_date = new hlrelv4.dsd_expiration_date();
		content.dsc_key_data.dsc_expiring_date.m_set_date(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH));
		return content;
	}

	/**
	 * The English texts are used so the messages can be compared word for word.
	 */
	private static int state(hlrelv4.ds_file_content content, String[] out) {
		return JTRelValid.m_check_expiration(new JTPKRes_en(), content, out);
	}

	@Test
	void expirationStates() {
		// out[0] receives a short label and out[1] the longer message; both are overwritten on
		// each call.
		String[] out = new String[2];
		assertEquals(0, state(keyData(true, true, 20, true), out));
		assertTrue(out[1].endsWith("Remaining days until expiration: 20."), out[1]);
		assertEquals(1, state(keyData(true, false, 0, true), out));
		assertEquals("The time until this product expires is invalid!", out[1]);
		assertEquals(2, state(keyData(true, true, -3, false), out));
		assertTrue(out[1].startsWith("The license has already expired on: "), out[1]);
		assertEquals(2, state(keyData(false, true, -3, true), out));
		assertEquals(3, state(keyData(false, true, -3, false), out));
		assertEquals(4, state(keyData(false, false, 0, true), out));
		assertEquals("Full version", out[0]);
		// The warning starts below 15 remaining days: 15 still gives the full-version state 4,
		// while 14 gives state 5.
		assertEquals(4, state(keyData(false, true, 15, true), out));
		assertEquals(5, state(keyData(false, true, 14, true), out));
		assertTrue(out[1].endsWith("Please contact your administrator."), out[1]);
	}

	@Test
	void textsByLocaleWithEnglishAsFallback() {
		assertTrue(JTPKConst.m_get_by_locale(Locale.GERMAN) instanceof JTPKRes_de);
		// With no Japanese texts the lookup falls back to the English ones.
		assertTrue(JTPKConst.m_get_by_locale(Locale.JAPANESE) instanceof JTPKRes_en);
	}
}
