package hob.tools.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the outside logging library hob.tools.logging.Log, which is not served.
 * It hands each entry on to java.util.logging; the level numbers the callers pass are
 * java.util.logging's (800 INFO, 1000 SEVERE).
 */
public class Log {
	public static final Log ds_log = new Log();

	private final Logger dsc_logger = Logger.getLogger("hob");

	/**
	 * Logs strp_msg with its id at the given level, with the throwable when one is given.
	 */
	public void m_log(Object dsp_source, int imp_level, String strp_msg, Integer dsp_id, Throwable dsp_exc) {
		dsc_logger.log(Level.parse(String.valueOf(imp_level)), "[" + dsp_id + "] " + strp_msg, dsp_exc);
	}
}
