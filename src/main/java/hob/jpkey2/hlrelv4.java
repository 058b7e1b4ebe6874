/*
 * Reads and writes a licensing file, and turns license key strings into key data. The file is a
 * run of typed segments, each with a length and a checksum. m_read_licensing_file wraps
 * m_read_release(path), which loads the file and passes its bytes to the byte-array m_read_release
 * to walk the segments. m_write_release emits the same layout with fixed, zero-padded segment
 * sizes. m_parse_key first matches the key's two leading checksum characters, then decodes the
 * rest digit by digit. Each digit is unmasked with the next byte of one shared dsd_digest_data
 * cursor, so decode calls must run in key order; versions 2 and 3 also feed each decoded field
 * into an m5 hash state and rehash into that same digest.
 */
package hob.jpkey2;

import hob.ssl.m5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class hlrelv4
{
	private static final Logger LOGGER = Logger.getLogger(hlrelv4.class.getName());

	static
	{
		// With the level set to OFF here, the LOGGER.log calls in this class emit nothing while
		// that level holds.
		LOGGER.setLevel(Level.OFF);
	}

	/**
	 * Holds a 16-byte buffer that dsd_hash_data.m_rehash passes to m5, and reads it back as an
	 * endless byte stream through the curPos cursor.
	 */
	public static class dsd_digest_data
	{
		private byte[] digest = new byte[16];
		private int curPos;
		dsd_digest_data()
		{
		}
		
		/**
		 * Reads cyclically and unsigned (0..255); for example curPos 17 reads index 1, and the
		 * cursor then moves to 18.
		 */
		public int m_next()
		{
			byte value = this.digest[(this.curPos % 16)];
			this.curPos += 1;
			return value & 0xFF;
		}

		/**
		 * Combines the next four bytes big-endian, so bytes 01 02 03 04 give 0x01020304; the final
		 * mask to long turns a negative int into its unsigned value in 0..2^32-1.
		 */
		public long m_next_int()
		{
			int ret = 0;
			ret |= m_next() << 24;
			ret |= m_next() << 16 & 0xFF0000;
			ret |= m_next() << 8 & 0xFF00;
			ret |= m_next() & 0xFF;
			return ret & 0xFFFFFFFFL;
		}
	}
	/**
	 * Keeps a 24-int state array that every call passes to m5; fields are added in call order, so
	 * callers must add them in the same order on both the encoding and the checking side.
	 */
	public static class dsd_hash_data
	{
		private int[] state = new int[24];
		
		dsd_hash_data()
		{
			m5.M5I(this.state);
		}

		public void m_add_text(String text)
		{
			// Passes the default-charset bytes of text with text.length() as the count.
			m5.M5U(this.state, text.getBytes(), 0, text.length());
		}
	
		/**
		 * Adds the four bytes big-endian, for example 0x01020304 as 01 02 03 04.
		 */
		public void m_add_int(int value)
		{
		    byte[] bytes = new byte[4];
	        bytes[0] = (byte) (value >> 24);
	        bytes[1] = (byte) (value >> 16);
	        bytes[2] = (byte) (value >> 8);
	        bytes[3] = (byte) value;
	        m5.M5U(this.state, bytes, 0, 4);
		}
	
		public void m_add_long(long value)
		{
			// High word first, then low word, so the eight bytes are big-endian.
			m_add_int((int)(value >> 32));
			m_add_int((int)value);
		}
	
		/**
		 * Passes the digest's 16-byte buffer to m5.M5F but leaves digest.curPos alone, so later
		 * reads continue from curPos modulo 16 in the rehashed buffer.
		 */
		public void m_rehash(dsd_digest_data digest)
		{
			m5.M5F(this.state, digest.digest, 0);
		}
	}
	/**
	 * Month is 1-based here; m_get_time_in_millis converts it for Calendar.
	 */
	public static class dsd_expiration_date
	{
		private int year;
		private int month;
		private int day;
		public void m_set_date(int year, int month, int day)
		{
			this.year = year;
			this.month = month;
			this.day = day;
		}
		public String m_get_date()
		{
			// Day and month are zero-padded to two digits and the year is not padded, giving
			// day.month.year.
			return String.format("%02d.%02d.%d", this.day, this.month, this.year);
		}
		public long m_get_time_in_millis()
		{
			Calendar calendar = Calendar.getInstance();
			// Calendar months are zero-based, hence month - 1; the default lenient Calendar rolls
			// an out-of-range day, such as 31 in a 30-day month, into the next month.
			calendar.set(this.year, this.month - 1, this.day);
			// Moves the time to 23:59:59 of that day in the default time zone; the millisecond
			// field keeps the value taken from the current time by getInstance.
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			return calendar.getTimeInMillis();
		}
	}
	/**
	 * Collects the parsed segments; any segment type missing from the input leaves its field null.
	 */
	public static class ds_file_content
	{
		public ds_release_info dsc_rel_info;
		public ds_cd_key_info dsc_key_info;
		public dsd_key_data dsc_key_data;
		public dsd_machine_info dsc_machine_info;
		public byte[] dsc_undefined_info;
		/**
		 * Copies references only, so source and target share the same segment objects afterwards.
		 */
		public void m_copy_to(ds_file_content target)
	    {
	        target.dsc_rel_info = this.dsc_rel_info;
	        target.dsc_key_info = this.dsc_key_info;
	        target.dsc_key_data = this.dsc_key_data;
	        target.dsc_machine_info = this.dsc_machine_info;
	        target.dsc_undefined_info = this.dsc_undefined_info;
	    }
	}
	public static class ds_release_info
	{
		public int imc_product_id;
		public int imc_licenses;
		public String strc_version;
		public String strc_release;
		public String strc_serial;
		public String strc_revision;
		public int imc_components;
		public String strc_additional_ids;
		public String strc_product_name;
	}
	public static class ds_cd_key_info
	{
		public String strc_key;
		public int imc_components;
		public int imc_component_mask;
	}
	/**
	 * Result of m_parse_key; fields whose flag or version does not carry them stay 0, false or
	 * null.
	 */
	public static class dsd_key_data
	{
		public int imc_version;
		public int imc_checksum_type;
		public int imc_nonce;
		public int imc_product_id;
		public int imc_licenses;
		public int imc_components;
		public boolean boc_tryout;
		public boolean boc_expires;
		public dsd_expiration_date dsc_expiring_date;
		public boolean boc_machine_info;
		public long ilc_volume;
		public boolean boc_expiration_blocks;
	}
	public static class dsd_machine_info {
		public int imc_type = 0;
		public byte[] byrc_digest = new byte[16];
	}
	/**
	 * Positions are absolute indexes into the wrapped array because ByteArrayInputStream starts
	 * pos at off; moving count lets the parser confine reads and available() to one segment.
	 */
	private static class ByteArrayStream extends ByteArrayInputStream {
		private int totalCount;
		private int stopPos;

		public ByteArrayStream(byte[] buf, int off, int len) {
			super(buf, off, len);
			this.totalCount = this.count;
			this.stopPos = this.totalCount;
		}

		public int getPos() {
			return this.pos;
		}

		/**
		 * The new stop must lie between the current position and the original end, otherwise this
		 * throws; it returns the previous stop so the caller can restore it after the segment.
		 */
		public int setStopPos(int newStop) throws IOException {
			if (newStop > this.totalCount) {
				throw new IOException("stop position out of bounds");
			}
			if (newStop < this.pos) {
				throw new IOException("stop position out of bounds");
			}
			int oldStop = this.stopPos;
			this.count = newStop;
			this.stopPos = newStop;
			return oldStop;
		}
	}
		
	/**
	 * Returns 0 when licensingData was filled, 1 for a checksum mismatch or other I/O failure, and
	 * 2, 3 or 4 for a missing path, a directory or an unreadable file; on any nonzero result
	 * licensingData is left unchanged.
	 */
	public static int m_read_licensing_file(String filePath, ds_file_content licensingData)
	{
		try
		{
			ds_file_content content = m_read_release(filePath);
			if(content == null)
				return 1;
			content.m_copy_to(licensingData);
			return 0;
		}
		catch (FileNotFoundException e)
		{
			// FileInputStream reports all three cases as FileNotFoundException, so the path is
			// checked again to tell them apart.
			File file = new File(filePath);
			if(!file.exists())
			{
				return 2;
			}
			if(file.isDirectory())
			{
				return 3;
			}
			if(!file.canRead())
			{
				return 4;
			}
			return 1;
		}
		catch (IOException e)
		{
			return 1;
		}
	}
	
	/**
	 * Sizes the buffer from file.length() cast to int, reads with one read call, closes the stream
	 * in finally, then parses from offset 0; each exception is logged and rethrown.
	 */
	public static ds_file_content m_read_release(String filePath) throws FileNotFoundException, IOException
	{
		byte[] data = null;
        int size = 0;
        
        File file = new File(filePath);
        
        FileInputStream fin = null;
        
        try {
            fin = new FileInputStream(file);
            size = (int)file.length();
            data = new byte[size];
            fin.read(data);
        } catch (FileNotFoundException e) {
        	LOGGER.log(Level.SEVERE, "File: '" + filePath +"' could not be found.", e);
            throw e;
        } catch (IOException e) {
        	LOGGER.log(Level.SEVERE, "Exception while reading file", e);
            throw e;
        } finally {
            try {
                if (fin != null)
                    fin.close();
            } catch (IOException e) {
            	LOGGER.log(Level.SEVERE, "Exception while closing file" + e);
                throw e;
            }
        }
        
        try {
            return m_read_release(data, 0, size);
        } catch (IOException e) {
        	LOGGER.log(Level.SEVERE, "Exception while reading file", e);
            throw e;
        }
	}
	
	/**
	 * Each segment is: int type, int length, then length bytes made of a 4-byte checksum and the
	 * payload. Returns null on a checksum mismatch and throws on an unknown type or a length that
	 * runs outside the input.
	 */
	public static ds_file_content m_read_release(byte[] input, int offset, int length) throws IOException
	{
		ByteArrayStream stream = new ByteArrayStream(input, offset, length);
		DataInputStream dataIn = new DataInputStream(stream);
		
		ds_file_content file = new ds_file_content();
		
		while(true) {
			// available() is count - pos, so the loop stops when the last segment ends exactly at
			// the input's end.
			int available = dataIn.available();
			if (available <= 0) {
				break;
			}
			int type = dataIn.readInt();
			int dataLength = dataIn.readInt();
			// endPos is taken before the checksum is read, so the declared length counts the
			// checksum; for a length of 88 the checksum covers the next 84 bytes.
			int endPos = stream.getPos() + dataLength;
			// A negative length or one that runs past the input makes setStopPos throw here.
			int oldStop = stream.setStopPos(endPos);
			int checksum = dataIn.readInt();
			int calculated = createChecksum(input, stream.getPos(), endPos);
			if(calculated != checksum) {
				dataIn.close();
				return null;
			}
			switch(type) {
			case 0:
				ds_release_info releaseInfo = new ds_release_info();
				releaseInfo.imc_product_id = dataIn.readInt();
				releaseInfo.imc_licenses = dataIn.readInt();
				releaseInfo.strc_version = dataIn.readUTF();
				releaseInfo.strc_release = dataIn.readUTF();
				releaseInfo.strc_serial = dataIn.readUTF();
				releaseInfo.strc_revision = dataIn.readUTF();
				releaseInfo.imc_components = dataIn.readInt();
				releaseInfo.strc_additional_ids = dataIn.readUTF();
				releaseInfo.strc_product_name = dataIn.readUTF();
				// A release of "3.6" is rewritten to "3.7" in the release, version and product
				// name before it is stored.
				if(releaseInfo.strc_release.equals("3.6")) {
					releaseInfo.strc_release = "3.7";
					releaseInfo.strc_version = "3.7";
					releaseInfo.strc_product_name = releaseInfo.strc_product_name.replaceAll("3.6", "3.7");
				}
				file.dsc_rel_info = releaseInfo;
				break;
			case 1:
				ds_cd_key_info cdKeyInfo = new ds_cd_key_info();
				cdKeyInfo.strc_key = dataIn.readUTF();
				cdKeyInfo.imc_components = dataIn.readInt();
				cdKeyInfo.imc_component_mask = dataIn.readInt();
				file.dsc_key_info = cdKeyInfo;
				break;
			case 2:
				dsd_machine_info machineInfo = new dsd_machine_info();
				machineInfo.imc_type = dataIn.readInt();
				machineInfo.byrc_digest = dataIn.readUTF().getBytes();
				file.dsc_machine_info = machineInfo;
				break;
			default:
				// Keeps the bytes after this segment up to the outer stop, then throws, so callers
				// get the exception and not the content object.
				file.dsc_undefined_info = Arrays.copyOfRange(input, endPos, oldStop);
				dataIn.close();
				throw new IOException("Unknown segment type " + type);
			}
			// Skips the zero padding after the fields so the next header is read at endPos, then
			// widens the stream back to the outer range.
			dataIn.skipBytes(endPos - stream.getPos());
	        stream.setStopPos(oldStop);
		}
		dataIn.close();
		return file;
	}
	
	/**
	 * Writes segment 0, segment 1, segment 2 only when machine info is present, then any undefined
	 * bytes verbatim; rel info and key info must be non-null. Payloads are zero-padded to 84, 36
	 * and 24 bytes, and declared lengths add 4 for the checksum, giving 88, 40 and 28.
	 */
	public static byte[] m_write_release(ds_file_content file) throws IOException
	{
		ds_release_info releaseInfo = file.dsc_rel_info;
		ds_cd_key_info keyInfo = file.dsc_key_info;
		dsd_machine_info machineInfo = file.dsc_machine_info;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(buf);
        
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        DataOutputStream resultOut = new DataOutputStream(result);
        
        data.writeInt(releaseInfo.imc_product_id);
        data.writeInt(releaseInfo.imc_licenses);
        data.writeUTF(releaseInfo.strc_version);
        data.writeUTF(releaseInfo.strc_release);
        data.writeUTF(releaseInfo.strc_serial);
        data.writeUTF(releaseInfo.strc_revision);
        data.writeInt(releaseInfo.imc_components);
        data.writeUTF(releaseInfo.strc_additional_ids);
        data.writeUTF(releaseInfo.strc_product_name);
        
        byte[] bytes = buf.toByteArray();
        int length = bytes.length;
        // The checksum covers only the unpadded bytes; the zero padding adds nothing to the byte
        // sum, so it equals what the reader computes over the padded range.
        int checksum = createChecksum(bytes,0,length);
        // The release payload is 3 ints plus 6 writeUTF strings, which is 24 bytes plus the
        // encoded string bytes, so the strings may total at most 60 bytes; more makes this size
        // negative and throws NegativeArraySizeException.
        byte[] pad = new byte[84-length];
		// Type
        resultOut.writeInt(0);
        // Length of checksum and padded data
        resultOut.writeInt(88);

        resultOut.writeInt(checksum);
        resultOut.write(bytes);
        resultOut.write(pad);
        
        // data writes into buf, so resetting buf clears the previous payload before the next
        // segment is built.
        buf.reset();
        
        data.writeUTF(keyInfo.strc_key);
        data.writeInt(keyInfo.imc_components);
        data.writeInt(keyInfo.imc_component_mask);
        
        bytes = buf.toByteArray();
        length = bytes.length;
        checksum = createChecksum(bytes,0,length);
        // The key payload is 10 bytes plus the key's encoded length, so a key longer than 26
        // encoded bytes throws here.
        pad = new byte[36-length];
		// Type
        resultOut.writeInt(1);
        // Length of checksum and padded data
        resultOut.writeInt(40);

        resultOut.writeInt(checksum);
        resultOut.write(bytes);
        resultOut.write(pad);
        
        buf.reset();
        
        if(machineInfo != null) {
        	data.writeInt(machineInfo.imc_type);
        	data.write(machineInfo.byrc_digest);
        	
        	bytes = buf.toByteArray();
            length = bytes.length;
            checksum = createChecksum(bytes,0,length);
            // 4 bytes of type plus the raw digest; a 16-byte digest gives 20 bytes and 4 bytes of
            // padding.
            pad = new byte[24-length];
    		// Type
            resultOut.writeInt(2);
            // Length of checksum and padded data
            resultOut.writeInt(28);

            resultOut.writeInt(checksum);
            resultOut.write(bytes);
            resultOut.write(pad);
            
            buf.reset();
        }
        
        if (file.dsc_undefined_info != null) {
            resultOut.write(file.dsc_undefined_info);
        }
		return result.toByteArray();
	}

	/**
	 * Matches the main product id first, then each comma-separated id in strc_additional_ids.
	 * StringTokenizer skips empty tokens, but a token with spaces, such as " 13", makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static boolean m_is_valid_productid(ds_release_info info, int productId) {
		if(info.imc_product_id == productId) {
			return true;
		}
		String ids = info.strc_additional_ids;
		if(ids == null || ids.equals("")) {
			return false;
		}
		StringTokenizer tokenizer = new StringTokenizer(ids, ",");
		while(tokenizer.hasMoreTokens()) {
			int id = Integer.parseInt(tokenizer.nextToken());
			if(id == productId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for a null key, a length outside 6..40, an undecodable character, a checksum
	 * mismatch or an unsupported version. Characters 0-1 are the checksum and character 2 the
	 * version.
	 */
	public static dsd_key_data m_parse_key(int serial, String key) {
		if (key == null) {
		  return null;
		}
		int keyLength = key.length();
		if ((keyLength < 6) || (keyLength > 40)) {
		  return null;
		}
		// '%' is mapped to 'O' before both checksum and decoding, so the two characters are
		// treated the same.
		String tmpKey = key.replace('%', 'O');
		byte[] keyBytes = tmpKey.getBytes();
		// Only version 1 keys keep this serial-based tryout flag; versions 2 and 3 replace it with
		// flag bit 0x1.
		boolean tryout = serial == 0;
		dsd_digest_data digest = new dsd_digest_data();
		// The version is a single base-34 digit at index 2 and takes the first digest byte (cursor
		// 0).
		int version = decodeInteger(keyBytes, 2, 1, 34, digest);
		if (version == -1)
		{
		  return null;
		}
		int checksumType = checkChecksum(serial, tmpKey, version);
		if (checksumType == 0) {
		  return null;
		}
		int components = 0;
		int expiryCode = 0;
		int licenses = 0;
		dsd_expiration_date expiration = null;
		int nonce = 0;
		boolean machineInfo = false;
		boolean blockAfterExpiration = true;
		long volume = 0L;
		int productId;
		switch (version)
		{
		case 1: 
			// Version 1 layout: 3 digits of product id, 4 digits of components (kept to the low 20
			// bits), then all remaining characters as an expiry date for tryout keys or as a
			// license count otherwise.
			productId = decodeInteger(keyBytes, 3, 3, 34, digest);
			if (productId == -1) {
			  return null;
			}
			components = decodeInteger(keyBytes, 6, 4, 34, digest);
			if (components == -1) {
			  return null;
			}
			components &= 0xFFFFF;
			int dateOrLicense = decodeInteger(keyBytes, 10, keyBytes.length - 10, 34, digest);
			if (dateOrLicense == -1) {
				return null;
			}
			if (tryout) {
				expiryCode = dateOrLicense;
			} else {
				licenses = dateOrLicense;
			}
			// For non-tryout keys expiryCode stays 0 and becomes a date of all-zero fields, while
			// boc_expires ends up false.
			expiration = ulongToDate(expiryCode);
			if (expiration == null) {
			  return null;
			}
			break;
		case 2: 
		case 3: 
			// The hash is seeded with the serial and rehashed; after each field is decoded, its
			// value is added and rehashed, so the mask bytes for each later field depend on the
			// field values before it.
			dsd_hash_data hash = new dsd_hash_data();
			hash.m_add_int(serial);
			
			hash.m_rehash(digest);
			
			nonce = decodeInteger(keyBytes, 3, 3, 35, digest);
			if (nonce == -1)
			{
			  return null;
			}
			hash.m_add_int(nonce);
			hash.m_rehash(digest);
			int[] readPos = new int[1];
			// From index 6 on, fields have variable length; readPos carries the index of the next
			// unread character from one call to the next.
			productId = variableDecodeBase(keyBytes, 6, 2, 35, digest, readPos);
			if (productId == -1) {
			  return null;
			}
			hash.m_add_int(productId);
			hash.m_rehash(digest);
			int flags = variableDecodeBase(keyBytes, readPos[0], 3, 35, digest, readPos);
			if (flags == -1) {
			  return null;
			}
			hash.m_add_int(flags);
			hash.m_rehash(digest);
			// Flag bits: 0x1 tryout, 0x2 components, 0x4 expiry, 0x8 licenses, 0x10 machine info,
			// 0x20 volume (version 3 only), 0x40 block after expiration; optional fields are read
			// in exactly this bit order.
			tryout = (flags & 0x1) != 0;
			machineInfo = (flags & 0x10) != 0;
			// The initial true for blockAfterExpiration therefore survives only for version 1
			// keys.
			blockAfterExpiration = (flags & 0x40) != 0;
			if ((flags & 0x2) != 0)
			{
				components = variableDecodeBase(keyBytes, readPos[0], 7, 35, digest, readPos);
				if (components == -1) {
					return null;
				}
				hash.m_add_int(components);
				hash.m_rehash(digest);
			}
			if ((flags & 0x4) != 0)
			{
				expiryCode = variableDecodeBase(keyBytes, readPos[0], 3, 35, digest, readPos);
				if (expiryCode == -1) {
					return null;
				}
				expiration = ulongToDateVersion2(expiryCode);
				if (expiration == null) {
					return null;
				}
				hash.m_add_int(expiryCode);
				hash.m_rehash(digest);
			}
			if ((flags & 0x8) != 0)
			{
				licenses = variableDecodeBase(keyBytes, readPos[0], 4, 35, digest, readPos);
				if (licenses == -1) {
					return null;
				}
				hash.m_add_int(licenses);
				hash.m_rehash(digest);
			}
			if ((flags & 0x20) != 0)
			{
				if (version < 3)
				{
					LOGGER.log(Level.SEVERE, "Volume field unexpected in key version " + version);
					return null;
				}
				volume = variableDecodeBaseLong(keyBytes, readPos[0], 10, 35, digest, readPos);
				if (volume == -1L)
				{
					return null;
				}
				hash.m_add_long(volume);
				hash.m_rehash(digest);
			}
			break;
		default: 
			LOGGER.log(Level.SEVERE, "Key version " + version + " is not supported");
			return null;
		}
		dsd_key_data keyData = new dsd_key_data();
		keyData.imc_version = version;
		keyData.imc_checksum_type = checksumType;
		keyData.imc_nonce = nonce;
		keyData.imc_product_id = productId;
		keyData.imc_components = components;
		keyData.imc_licenses = licenses;
		keyData.boc_tryout = tryout;
		// Only a nonzero code counts as expiring; a version 2 code of 0 still decodes to a real
		// date in dsc_expiring_date.
		keyData.boc_expires = (expiryCode != 0);
		keyData.dsc_expiring_date = expiration;
		keyData.boc_machine_info = machineInfo;
		keyData.ilc_volume = volume;
		keyData.boc_expiration_blocks = blockAfterExpiration;
		return keyData;
	}
	
	/**
	 * Truncates the time left toward zero, but any positive part of a day counts as 1. For
	 * example, 36 hours left gives 1, 10 hours left gives 1 through the special case, and 30 hours
	 * past gives -1.
	 */
	public static int m_get_remaining_days(dsd_expiration_date expiration) {
		long expire = expiration.m_get_time_in_millis();
		Calendar today = Calendar.getInstance();
		long now = today.getTimeInMillis();
		long diffMs = expire - now;
		int days = (int)(diffMs / 86400000L);
		if ((days == 0) && (diffMs > 0L))
		{
		  days = 1;
		}
		return days;
	}

	/**
	 * The first digit holds two parts: val1 % len is the number of extra digits and val1 / len is
	 * the low part of the value. Extra digits are weighted from base / len upward by base. Example
	 * with base 35 and len 3: a first digit of 22 gives 1 extra digit and low part 7; modx is 11,
	 * so a next digit of 4 yields 7 + 44 = 51.
	 */
	private static int variableDecodeBase(byte[] toDecode, int offset, int len, int base, dsd_digest_data digest, int[] readPos) {
		int pos = offset;
		byte ch = toDecode[pos];
		pos++;
		int ascii = decode(ch, base);
		if (ascii < 0) {
		  LOGGER.log(Level.SEVERE, "Invalid character " + ch);
		  return -1;
		}
		int val1 = decryptDigit(ascii, digest, base);
		int digits = val1 % len;
		int value = val1 / len;
		int modx = base / len;
		while (digits-- > 0)
		{
			ascii = decode(toDecode[pos], base);
			pos++;
			if (ascii < 0) {
					LOGGER.log(Level.SEVERE, "Invalid character " + ch);
					return -1;
			}
			val1 = decryptDigit(ascii, digest, base);
			value += val1 * modx;
			modx *= base;
		}
		readPos[0] = pos;
		return value;
	}
	
	/**
	 * Same layout as variableDecodeBase, with the running sum held in a long.
	 */
	private static long variableDecodeBaseLong(byte[] toDecode, int offset, int len, int base, dsd_digest_data digest, int[] readPos) {
		int pos = offset;
		byte ch = toDecode[pos];
		pos++;
		int ascii = decode(ch, base);
		if (ascii < 0) {
			LOGGER.log(Level.SEVERE, "Invalid character " + ch);
			return -1L;
		}
		int val1 = decryptDigit(ascii, digest, base);
		int digits = val1 % len;
		long value = val1 / len;
		int modx = base / len;
		while (digits-- > 0)
		{
			ascii = decode(toDecode[pos], base);
			pos++;
			if (ascii < 0) {
				LOGGER.log(Level.SEVERE, "Invalid character " + ch);
				return -1L;
			}
			val1 = decryptDigit(ascii, digest, base);
			value += (val1 * modx);
			modx *= base;
		}
		readPos[0] = pos;
		return value;
	}
	
	private static dsd_expiration_date ulongToDate(int date)
	{
		dsd_expiration_date out = new dsd_expiration_date();
		// Splits a decimal YYYYMMDD number: the digits above the last four give the year, the next
		// two the month and the last two the day; there is no range check, and 0 gives all-zero
		// fields.
		out.m_set_date(date / 10000, date % 10000 / 100, date % 100);
		return out;
	}

	private static dsd_expiration_date ulongToDateVersion2(int date)
	{
		dsd_expiration_date out = new dsd_expiration_date();
		// The code is year offset * 372 + (month - 1) * 31 + (day - 1), so every month is 31 slots
		// wide; for example 400 gives year offset 1, month 1, day 29.
		int year = date / 372 + 2012;
		int month = date % 372 / 31 + 1;
		int day = date % 31 + 1;
		if ((month < 1) || (month > 12)) {
			return null;
		}
		if ((day < 1) || (day > 31)) {
			return null;
		}
		out.m_set_date(year, month, day);
		return out;
	}

	/**
	 * Compares the first two key characters with a checksum built from the rest of the key and the
	 * serial. Versions up to 1 try type 1 and then type 2, other versions only type 3; the
	 * matching type is returned, or 0 on failure.
	 */
	private static int checkChecksum(int serial, String key, int version) {
		char[] checksum = new char[2];
		if (version <= 1)
		{
			if (!base34Checksum(checksum, key.substring(2), serial, 1)) {
				return 0;
			}
			if ((checksum[0] == key.charAt(0)) && (checksum[1] == key.charAt(1))) {
				return 1;
			}
			if (!base34Checksum(checksum, key.substring(2), serial, 2)) {
				return 0;
			}
			if ((checksum[0] == key.charAt(0)) && (checksum[1] == key.charAt(1))) {
				return 2;
			}
			LOGGER.log(Level.SEVERE, "Invalid checksum");
			return 0;
		}
		if (!base34Checksum(checksum, key.substring(2), serial, 3)) {
			return 0;
		}
		if ((checksum[0] == key.charAt(0)) && (checksum[1] == key.charAt(1))) {
		  return 3;
		}
		LOGGER.log(Level.SEVERE, "Invalid checksum");
		return 0;
	}

	/**
	 * Reads len digits least significant first; in base 34, digits 5 then 2 give 5 + 2 * 34 = 73.
	 * Each digit uses one digest byte.
	 */
	private static int decodeInteger(byte[] toDecode, int offset, int len, int base, dsd_digest_data digest) {
		int base10 = 0;
		int multiplier = 1;
		for (int i = 0; i < len; i++)
		{
			int ascii = decode(toDecode[(i + offset)], base);
			if (ascii < 0)
			{
				LOGGER.log(Level.SEVERE, "Invalid character " + ascii);
				return -1;
			}
			int digitVal = decryptDigit(ascii, digest, base);
			base10 += digitVal * multiplier;
			multiplier *= base;
		}
		return base10;
	}

	private static int decryptDigit(int digit, dsd_digest_data digest, int base) {
		int xor = digest.m_next();
		// Adding base * 8 keeps the sum positive, since a mask byte is at most 255, below 272 for
		// base 34. Example: digit 3, mask 10, base 34 gives (3 + 272 - 10) % 34 = 27.
		return (digit + base * 8 - xor) % base;
	}

	/**
	 * '1'..'9' map to 0..8 and 'A' upward to 9 and above; the upper letter is 'Y' for base 34 and
	 * 'Z' for base 35. '0' and lowercase give -1.
	 */
	private static int decode(byte src, int base) {
		if ((src >= '1') && (src <= '9')) {
			return src - '1';
		}
		if ((src >= 'A') && (src <= 'Y' + base - 34)) {
			return src - 'A' + 9;
		}
		return -1;
	}

	/**
	 * Inverse of decode; a value at or above base gives -1.
	 */
	private static int encode(int value, int base) {
		if (value < 9) {
			return value + '1';
		}
		if (value < base) {
			return value - 9 + 'A';
		}
		return -1;
	}

	// Computes the two checksum characters of a key for the given checksum type
	private static boolean base34Checksum(char[] checksumOut, String keySubs, int serial, int type) {
		// Types 1 and 2 share one algorithm and differ only in the table passed in. Type 3 hashes
		// the key text and serial, then takes a 32-bit value from the digest starting at the key
		// length, reduced mod 1225 so it fits two base-35 digits. When type 3 succeeds it falls
		// through to default and returns true.
		switch (type)
		{
		case 1: 
			double[] powersOld = { 1.0D, 34.0D, 1156.0D, 39304.0D, 1.336336E06D, 4.5435424E07D, 1.544804416E09D, 5.2523350144E10D,
			1.785793904896E12D, 6.0716992766464E13D, 2.064377754059776E15D, 7.018884363803238E16D, 2.386420683693101E18D, 8.113830324556543E19D,
			2.758702310349225E21D, 9.379587855187364E22D, 3.189059870763704E24D, 1.0842803560596594E26D, 3.6865532106028416E27D, 1.2534280916049662E29D,
			4.261655511456885E30D, 1.4489628738953409E32D, 4.926473771244159E33D, 1.675001082223014E35D, 5.695003679558248E36D, 1.9363012510498043E38D,
			6.583424253569334E39D, 2.238364246213574E41D, 7.61043843712615E42D, 2.5875490686228913E44D, 8.79766683331783E45D, 2.991206723328062E47D,
			1.0170102859315412E49D };
			return base34ChecksumOld(checksumOut, keySubs, serial, powersOld);
		case 2: 
			double[] powersNew = { 1.0D, 34.0D, 1156.0D, 39304.0D, 1.336336E06D, 4.5435424E07D, 1.544804416E09D, 5.2523350144E10D,
			1.785793904896E12D, 6.0716992766464E13D, 2.064377754059776E15D, 7.018884363803238E16D, 2.386420683693101E18D, 8.113830324556544E19D,
			2.758702310349225E21D, 9.379587855187364E22D, 3.189059870763704E24D, 1.0842803560596594E26D, 3.6865532106028416E27D, 1.2534280916049662E29D,
			4.261655511456885E30D, 1.4489628738953409E32D, 4.926473771244159E33D, 1.675001082223014E35D, 5.695003679558248E36D, 1.9363012510498043E38D,
			6.583424253569334E39D, 2.2383642462135736E41D, 7.61043843712615E42D, 2.5875490686228913E44D, 8.79766683331783E45D, 2.991206723328062E47D,
			1.0170102859315412E49D };
			return base34ChecksumOld(checksumOut, keySubs, serial, powersNew);
		case 3: 
			dsd_hash_data hashData = new dsd_hash_data();
			hashData.m_add_text(keySubs);
			hashData.m_add_int(serial);

			dsd_digest_data digest = new dsd_digest_data();
			hashData.m_rehash(digest);
	
			int digits = keySubs.length();
			digest.curPos = digits;
			long hash = digest.m_next_int();
			int checksum = (int)(hash % 1225L);
			
			dsd_digest_data digestData = new dsd_digest_data();
			if (encodeIntegerPadded(checksumOut, 2, checksum, 2, digestData, 35) == null) {
				return false;
			}
		default: 
			return true;
		}
	}

	/**
	 * Needs at most 32 characters, because the table index digits - i runs from digits down to 1
	 * and the table has 33 entries. Each character adds (decoded value + 1) times its table entry,
	 * so the first character uses the highest index.
	 */
	private static boolean base34ChecksumOld(char[] checksumOut, String keySubs, int serial, double[] powers) {
		int digits = keySubs.length();
		if (digits > 32) {
			return false;
		}
		char[] source = keySubs.toCharArray();
		double hash = 0.0D;
		for (int i = 0; i < digits; i++)
		{
			double z = powers[(digits - i)];
			byte b = (byte) source[i];
			int ascii = decode(b,34);
			if (ascii < 0) {
					return false;
			}
			hash += (ascii + 1) * z;
		}
		double serialD = serial;
		byte[] checksumBytes = new byte[2];
		// Mixes eight values taken from the serial into the two bytes: byte 0 accumulates a
		// wrapping sum and byte 1 an XOR. For i > 0 the divisor is i * 256, so i = 2 divides by
		// 512.
		for (int i = 0; i < 8; i++)
		{
			double temp;
			if (i == 0)
			{
				temp = serialD;
			}
			else
			{
				temp = serialD / (i * 256.0D);
			}
			// The cast through long keeps the low 8 bits of the integer part.
			byte extract = (byte)(long)temp;
			checksumBytes[0] = (byte)(checksumBytes[0] + extract);
			checksumBytes[1] = (byte)(checksumBytes[1] ^ extract);
		}
		for (int i = 0; i < 8; i++)
		{
			double temp;
			if (i == 0)
			{
				temp = hash;
			}
			else
			{
				temp = hash / (i * 256.0D);
			}
			// temp minus floor(temp / 256) * 256 lies in [0, 256); the byte cast drops the
			// fraction, and values 128..255 wrap negative.
			double intPart = Math.floor(temp / 256.0D);
			double temp1 = intPart * 256.0D;
			double sub = temp - temp1;
			byte extract = (byte) sub;
			checksumBytes[0] = (byte)(checksumBytes[0] + extract);
			checksumBytes[1] = (byte)(checksumBytes[1] ^ extract);
		}
		// Byte 0 is the low and byte 1 the high half of a 16-bit value, reduced mod 1156 so it
		// fits two base-34 digits.
		int checksum = ((checksumBytes[0] & 0xFF) << 0 | (checksumBytes[1] & 0xFF) << 8) % 1156;
		
		dsd_digest_data digest = new dsd_digest_data();
		if (encodeIntegerPadded(checksumOut, 2, checksum, 2, digest, 34) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Writes the value least significant digit first from index 0, then appends encoded zeros
	 * until digits characters are written. A value that needs more room than the array makes
	 * encodeInteger fail, and this returns null. Every digit written, padding included, uses one
	 * digest byte.
	 */
	private static char[] encodeIntegerPadded(char[] encoded, int encodedLen, int base10, int digits, dsd_digest_data digest, int base)
	{
		if (digits > encodedLen)
		{
			LOGGER.log(Level.SEVERE, "Array too small to fill in the encoded values.");
			return null;
		}
		int newOff = encodeInteger(encoded, 0, base10, digest, base);
		if(newOff == -1) {
			return null;
		}
		while (newOff < digits)
		{
			newOff = encodeInteger(encoded, newOff, 0, digest, base);
			if(newOff == -1) {
				return null;
			}
		}
		return encoded;
	}

	private static int encodeInteger(char[] encoded, int off, int base10, dsd_digest_data digest, int base) {
		int tmp = base10;
		// The do-while writes at least one digit, even for 0. The method returns the index after
		// the last digit written, or -1 when the array is full.
		do
		{
			if (off >= encoded.length) {
					LOGGER.log(Level.SEVERE, "The integer '" + base10 + "' causes out of bounds exception.");
					return -1;
			}
			byte modReal = (byte) (tmp % base);
			int encrypted = encryptDigit(modReal, base, digest);
			int val = encode(encrypted,base);
			if (val < 0) {
			  LOGGER.log(Level.SEVERE, "Invalid digit value " + modReal);
			  return -1;
			}
			encoded[off] = (char) val;
			off++;
			tmp /= base;
		} while (tmp != 0);
		return off;
	}

	private static byte encryptDigit(byte modReal, int base, dsd_digest_data digest) {
		int xor = digest.m_next();
		// Inverse of decryptDigit: the mask byte is added modulo base.
		return (byte)((modReal + xor) % base);
	}
	
	/**
	 * Sums the bytes in [startPos, endPos) as unsigned values, letting int overflow wrap, then
	 * XORs a fixed constant; zero bytes leave the sum unchanged.
	 */
	private static int createChecksum(byte[] data, int startPos, int endPos) {
		int sum = 0;
	    for (int pos=startPos; pos < endPos; pos++) {
	        sum += (data[pos] & 0xFF);
	    }
	    sum ^= 0x48<<16 | 0x4F << 8 | 0x42;
	    return sum;
	}
}
