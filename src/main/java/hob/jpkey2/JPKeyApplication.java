package hob.jpkey2;

import hob.jpkey2.res.JTPKConst;

import java.awt.Window;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JPKeyApplication {
	/**
	 * Maps a flag without its leading dash to {switch ID, number of values that follow it}.
	 */
	private static final Map<String,int[]> dss_params = new HashMap<> ();
	
	static {
		dss_params.put("h",			m_create_arg_info(0,0)); // Help
		dss_params.put("tf",		m_create_arg_info(1,1)); // Template file
		dss_params.put("rf",		m_create_arg_info(2,1)); // Release file
		dss_params.put("upd",		m_create_arg_info(3,0)); // Update/use existing release file
		dss_params.put("rel",		m_create_arg_info(4,1)); // Release version
		dss_params.put("ver",		m_create_arg_info(5,1)); // Product version
		dss_params.put("rev",		m_create_arg_info(6,1)); // Revision
		dss_params.put("sno",		m_create_arg_info(7,1)); // Serial number
		dss_params.put("key",		m_create_arg_info(8,1)); // Product key
		dss_params.put("mkv",		m_create_arg_info(9,1)); // Minimum key version
		dss_params.put("console",	m_create_arg_info(10,0)); // Runs in console mode
		dss_params.put("pn",		m_create_arg_info(11,1)); // Product name. When not set name from rel file is taken.
		dss_params.put("nouin",		m_create_arg_info(12,0)); // Console mode only. If present, no user input will block the program.
		dss_params.put("ignexp",	m_create_arg_info(13,0)); //Accept expired keys
	}

	private static int[] m_create_arg_info (int imp_id, int imp_num_params) {
		return new int[] {imp_id, imp_num_params};
	}
	
	/**
	 * Start point for running the application via command line.
	 * @param strrp_args - The arguments for this application.
	 */
	public static void main (String[] strrp_args) {
		//Needs at least: Template file and release file
		i_controller dsl_controller = null;
		try {
			dsl_controller = m_create_application (null, strrp_args);
		} catch (IllegalArgumentException dsp_ill_args) {
			String strl_err_msg = dsp_ill_args.getLocalizedMessage ();
			System.err.println ("---JPKeyApplication---\n" + strl_err_msg + "\n---End JPKeyApplication---\n");
			m_print_help ();
			// Bad arguments print the message and the help, then exit with -1.
			System.exit (-1);
		}
		// A null controller means -h was given, so a help request also exits with -1.
		if (dsl_controller == null) System.exit (-1);
		dsl_controller.m_start ();
	}
	
	/**
	 * Creates the appropriate application according to the program arguments.
	 * @param dsp_owner Owner GUI frame; can be NULL.
	 * @param strrp_args	Arguments used by this application.
	 * @return	NULL when the help '-h' was requested. The created controller otherwise.
	 * @throws IllegalArgumentException	If the arguments are missing or bad.
	 */
	private static i_controller m_create_application (final Window dsp_owner, final String[] strrp_args)
			throws IllegalArgumentException {
		//Last filled result values are used to create the object
		String strl_release = null;
		String strl_version = null;
		String strl_revision = null;
		String strl_product_name = null;
		boolean bol_console_mode = false;
		boolean bol_non_interactive = false;
		String strl_serial_no = null;
		String strl_key = null;
		//Default settings for controller
		dsd_controller dsl_controller = new dsd_controller (null);
		//Parse the arguments
		int iml_num_params = 0;
		String strl_arg;
		int[] imrl_info;
		// Each step skips the flag plus its values, e.g. "-tf a -upd": index 0 uses 2 slots and
		// the next flag is at index 2. When a flag repeats, the last value wins.
		for (int iml_index=0; iml_index < strrp_args.length; iml_index += iml_num_params, iml_index++) {
			//User input
			strl_arg = strrp_args[iml_index];
			// Every token at a flag position must start with "-", so an extra stray value is
			// rejected here.
			if (!strl_arg.startsWith("-"))
				throw new IllegalArgumentException ("Bad argument '" + strl_arg + "'");
			//Has valid argument flag
			strl_arg = strl_arg.substring (1);
			imrl_info = dss_params.get (strl_arg); //Predefined: ID, num params
			if (imrl_info == null)
				throw new IllegalArgumentException ("Unknown argument '" + ("-"+strl_arg) + "'");
			iml_num_params = imrl_info[1];
			// E.g. args {"-tf"}: 0 + 1 >= 1, so the value is missing.
			if (iml_index + iml_num_params >= strrp_args.length)
				//Not enough parameters
				throw new IllegalArgumentException ("Missing params for argument '" + ("-"+strl_arg) + "'");
			//Valid ID and sufficient params
			switch (imrl_info[0]) {
			case 0: //Help '-h'
				//Only print the help and return
				m_print_help ();
				// Stops parsing at once; any flags after -h are never checked.
				return null;
			case 1: //Template file '-tf'
				dsl_controller.m_set_templ_file (strrp_args[iml_index+1]);
				break;
			case 2: //Release file '-rf'
				dsl_controller.m_set_rel_file (strrp_args[iml_index+1]);
				break;
			case 3: //Update only
				dsl_controller.m_set_update (true);
				break;
			case 4: //Release version '-rel'
				strl_release = strrp_args[iml_index+1];
				break;
			case 5: //Product version '-ver'
				strl_version = strrp_args[iml_index+1];
				break;
			case 6: //Revision '-rev'
				strl_revision = strrp_args[iml_index+1];
				break;
			case 7: //Serial number '-sno':
				String strl_param = strrp_args[iml_index+1].trim ();
				// A blank serial number is ignored and leaves the earlier value, or null, in
				// place.
				if (strl_param.length () == 0) break; //No serial number
				if (!m_is_numeral (strl_param))
					throw new IllegalArgumentException ("Parameter of '" + ("-"+strl_arg) + "' must be a number");
				// Stored trimmed as a string. m_is_numeral also accepts a sign such as "-5".
				strl_serial_no = strl_param;
				break;
			case 8: //Key '-key'
				strl_param = strrp_args[iml_index+1].trim ();
				// Uses Locale.ENGLISH so the uppercasing does not depend on the default locale.
				strl_key = strl_param.toUpperCase (Locale.ENGLISH); //Internally only big letters
				break;
			case 9: //Minimum key version '-mkv'
				// The value is not trimmed here, so " 3" is rejected, as is anything outside int
				// range.
				if (!m_is_numeral (strrp_args[iml_index+1]))
					throw new IllegalArgumentException ("Parameter of '" + ("-"+strl_arg) + "' must be a number");
				int iml_mkv = Integer.valueOf (strrp_args[iml_index+1]);
				dsl_controller.m_set_min_key_version (iml_mkv);
				break;
			case 10: //Console mode
				bol_console_mode = true;
				break;
			case 11: //Product name
				strl_product_name = strrp_args[iml_index+1];
				break;
			case 12: //Non-interactive (console only)
				bol_non_interactive = true;
				break;
			case 13: //Ignore expiration
				dsl_controller.m_set_ign_exp (true); 
				break;
			default: //Invalid ID
				throw new IllegalArgumentException ("Argument '" + ("-"+strl_arg) + "' has unexpected ID '" + imrl_info[0] + "'");
			}
		}
		//Parse versioning
		if ((strl_release != null) ||
				(strl_version != null) ||
				(strl_revision != null)) {
			// If any of the three is given, versioning is created; the ones not given are passed
			// as null.
			dsd_versioning dsl_versioning = new dsd_versioning (strl_release, strl_version, strl_revision);
			dsl_controller.m_set_versioning (dsl_versioning);
		}
		// Runs only after every flag has been applied, so it sees the final settings.
		dsl_controller.m_validate_params ();
		
		JTPKConst dsl_lang_res;
		i_jpkey_view dsl_view;
		// Console mode always uses English texts; the GUI uses the default locale (null).
		if (bol_console_mode) {
			//Create console program
			//Using English resources only
			dsl_lang_res = JTPKConst.m_get_by_locale (Locale.ENGLISH);
			dsl_view = new dsd_console_view (bol_non_interactive);
		} else {
			//Try to use to current locale
			dsl_lang_res = JTPKConst.m_get_by_locale (null);
			dsl_view = new dsd_gui_view (dsp_owner, dsl_lang_res);
		}
		//Set data and link
		dsl_controller.m_set_lang_res (dsl_lang_res);
		// Key and serial number may be null here when the flags were omitted.
		dsl_view.m_set_key (strl_key);
		dsl_view.m_set_serial_no (strl_serial_no);
		if (strl_product_name != null)
			dsl_view.m_set_product_name (strl_product_name);
		// The view and controller are linked both ways before the controller is returned.
		dsl_view.m_set_controller (dsl_controller);
		dsl_controller.m_set_view (dsl_view);
		return dsl_controller;
	}
	
	/**
	 * Tests if the given string can be parsed as an integer.
	 */
	public static boolean m_is_numeral (final String strp_arg) {
		try { 
			// Anything outside int range, e.g. "2147483648", returns false.
			Integer.valueOf (strp_arg);
			return true;
		} catch (NumberFormatException dsp_nf_exc) {
			return false;
		}
	}
	
	/**
	 * Prints the help text to console.
	 */
	private static void m_print_help () {
		System.out.println (
			  "**\n"
			+ "* JPKeyApplication\n"
			+ "* Parses and validates key.\n"
			+ "* When values after arguments have whitespace put whole value into quotes.\n"
			+ "* -h         = Prints this help and exits.\n"
			+ "* -tf [PATH] = File path of template file. Fallback file for release file.\n"
			+ "*              Required.\n"
			+ "* -rf [PATH] = File path of release file.\n"
			+ "*              Required.\n"
			+ "* -upd       = Use existing release file content for registration.\n"
			+ "*              Default: Always ask for key.\n"
			+ "* -rel [NUM] = Release version.\n"
			+ "* -ver [NUM] = Product version.\n"
			+ "* -rev [NUM] = Revision.\n"
			+ "* -sno [NUM] = Serial number.\n"
			+ "*              Default: 0 => Key is for a tryout version.\n"
			+ "* -mkv [NUM] = Minimum key version.\n"
			+ "*              Default: 0.\n"
			+ "* -key [TXT] = Product key.\n"
			+ "* -pn  [TXT] = Product name. When not specified, name from the release file is taken.\n"
			+ "* -console   = Starts as a console application.\n"
			+ "*              Default: GUI comes up.\n"
			+ "* -nouin     = If in console mode, do not block for user input and exit after validation.\n"
			+ "* -ignexp    = Accept expired keys.\n"
			+ "*\n"
			+ "* NOTES\n"
			+ "* #If at least one of these arguments (-rel/-ver/-rev) are specified, the versioning will be put into the"
			+ "* release file and the ones not set are by default '0'.\n"
			+ "* #If update option fails, a new key will be requested and existing release file will be overwritten.\n"
			+ "**");
	}
}
