package hob.ssl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the outside MD5 class hob.ssl.m5. It hands the hashing on to
 * java.security.MessageDigest; each state array the caller holds names one running MD5.
 */
public class m5 {
	private static final Map<int[], MessageDigest> dss_digests = new WeakHashMap<>();

	/**
	 * Starts a new MD5 for this state.
	 */
	public static synchronized void M5I(int[] imrp_state) {
		try {
			dss_digests.put(imrp_state, MessageDigest.getInstance("MD5"));
		} catch (NoSuchAlgorithmException dsp_exc) {
			throw new IllegalStateException(dsp_exc);
		}
	}

	/**
	 * Adds len bytes of data from off.
	 */
	public static synchronized void M5U(int[] imrp_state, byte[] byrp_data, int imp_off, int imp_len) {
		dss_digests.get(imrp_state).update(byrp_data, imp_off, imp_len);
	}

	/**
	 * Writes the 16-byte MD5 of all bytes added since M5I at out[off..off+15]; the state can go on.
	 */
	public static synchronized void M5F(int[] imrp_state, byte[] byrp_out, int imp_off) {
		try {
			byte[] byrl_md5 = ((MessageDigest) dss_digests.get(imrp_state).clone()).digest();
			System.arraycopy(byrl_md5, 0, byrp_out, imp_off, byrl_md5.length);
		} catch (CloneNotSupportedException dsp_exc) {
			throw new IllegalStateException(dsp_exc);
		}
	}
}
