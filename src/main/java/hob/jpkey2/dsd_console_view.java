/*
 * Drives the key check from the console, passing a serial number and product key to the
 * controller. In non-interactive mode this happens once, using preset values. Otherwise it
 * repeats, reading values from standard input. Values set before m_start serve as the first
 * answers. The controller must be set before m_start, since both start paths call it. Messages go
 * to standard output on success and to standard error otherwise.
 */
package hob.jpkey2;

import java.util.Locale;
import java.util.Scanner;

/**
 * Console version of the application.
 */
public class dsd_console_view implements i_jpkey_view {
	/**
	 * Created only in interactive mode, so m_close closes it only if it exists; closing it also
	 * closes System.in.
	 */
	private Scanner dsc_scanner;
	private i_jpkey_controller dsc_controller;
	private String strc_serial_no;
	private String strc_key;
	private String strc_product_name;
	/** True: Does not block input for user and just executes data */
	private boolean boc_non_interactive;
	
	dsd_console_view (final boolean bop_non_interactive) {
		System.out.println ("---JPKeyApplication---");
		boc_non_interactive = bop_non_interactive;
	}

	@Override
	public void m_start () {
		if (boc_non_interactive) m_start_non_interactive ();
		else m_start_interactive ();
	}

	@Override
	public void m_set_controller (i_controller dsp_controller) {
		// The cast throws ClassCastException unless the controller also implements
		// i_jpkey_controller.
		this.dsc_controller = (i_jpkey_controller) dsp_controller;
	}

	@Override
	public void m_show_message (String strp_msg, boolean bop_success) {
		if (bop_success) System.out.println (strp_msg);
		else System.err.println (strp_msg);
	}

	@Override
	public void m_close () {
		if (dsc_scanner != null) dsc_scanner.close ();
		String strl_message = dsc_controller.m_get_msg ();
		if (strl_message != null)
			System.out.println (strl_message);			
		m_wait ();
		System.out.println ("---End JPKeyApplication---");
	}

	@Override
	public void m_set_product_name (String strp_product_name) {
		// Once a non-null name is stored, later calls are ignored; a null first call leaves it
		// open.
		if (this.strc_product_name != null) return; //Already set
		this.strc_product_name = strp_product_name;
	}
	
	@Override
	public String m_get_product_name () {
		return strc_product_name;
	}
	
	@Override
	public void m_set_serial_no (String strp_serial_no) {
		this.strc_serial_no = strp_serial_no;
	}
	
	@Override
	public void m_set_key (String strp_key) {
		this.strc_key = strp_key;
	}

	/**
	 * Start the application in interactive mode.
	 */
	private void m_start_interactive () {
		dsc_scanner = new Scanner (System.in);
		System.out.println ("Enter serial number and product key for "+this.strc_product_name+":");
		// The loop has no exit condition of its own; each pass hands one serial and key pair to
		// the controller, then pauses.
		while (true) {
			System.out.print (" - Serial number: ");
			String strl_serial_no;
			if (strc_serial_no == null) {
				strl_serial_no = dsc_scanner.nextLine ();
				strl_serial_no = strl_serial_no.trim ();
			} else {
				strl_serial_no = strc_serial_no;
				// A preset value answers only the first prompt and is then cleared, so a retry
				// reads from the scanner.
				strc_serial_no = null;
				System.out.println (strl_serial_no);
			}
			System.out.print (" - Product key: ");
			String strl_key;
			if (strc_key == null) {
				strl_key = dsc_scanner.nextLine ();
				// Typed keys are upper-cased in English rules, matching how command-line keys are
				// stored.
				strl_key = strl_key.trim ().toUpperCase (Locale.ENGLISH); //Internally uppercase
			} else {
				strl_key = strc_key;
				strc_key = null;
				System.out.println (strl_key);
			}
			this.dsc_controller.m_process_user_input (strl_serial_no, strl_key);
			m_wait ();
			System.out.println ();
		}
	}
	
	/**
	 * Does only run input without user interaction.
	 */
	private void m_start_non_interactive () {
		if (strc_serial_no == null) {
			System.err.println ("Serial number was not set.");
			dsc_controller.m_close ();
		}
		if (strc_key == null) {
			System.err.println ("Key was not set.");
			dsc_controller.m_close ();
		}
		dsc_controller.m_process_user_input (strc_serial_no, strc_key);
		// Runs one validation with the preset values, then closes through the controller.
		dsc_controller.m_close ();
	}
	
	/**
	 * Let the current thread sleep for a bit.
	 */
	private void m_wait () {
		try {
			// A fixed half-second pause, used after each interactive round and before the closing
			// banner.
			Thread.sleep (500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
}
