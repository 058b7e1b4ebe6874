package hob.jpkey2;

import hob.jpkey2.res.JTPKConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Controller Class of jpkey.
 * The Controller class sets anything up that is needed in the View. In this case the product name and the serial-number.
 * It is also responsible for all user interaction.
 */
public class dsd_controller implements i_jpkey_controller {
	
	/**
	 * Injected by the constructor and m_set_lang_res. Every user-facing message text comes from
	 * here.
	 */
	private JTPKConst				dsc_lang_res;
	private i_jpkey_view			dsc_view;
	private boolean					boc_html_support;
	private String					strc_templ_file;
	private String					strc_rel_file;
	private dsd_versioning			dsc_versioning;
	private int						imc_min_key_version;
	private String					strc_product_name;
	private boolean					boc_update;
	private boolean					boc_ign_exp;
	
	private hlrelv4.ds_file_content	dsc_file_content;
	private	boolean					boc_valid_key;
	private String					strc_message;
	
	
	/*--------------------------------------
	 * Constructor
	 *-------------------------------------*/
	dsd_controller(JTPKConst dsp_lang_res) {
		this.dsc_lang_res = dsp_lang_res;
	}
	

	/*--------------------------------------
	 * Setters
	 *-------------------------------------*/
	
	/**
	 * Set the template file. Must be set before the call to {@link #m_validate_params()}.
	 * @param strp_templ_file
	 */
	void m_set_templ_file(String strp_templ_file) {
		this.strc_templ_file = strp_templ_file;
	}
	
	
	/**
	 * Set path to release file. The path must be set before the call to {@link #m_validate_params()} for the controller to work.
	 * @param strp_rel_file
	 */
	void m_set_rel_file(String strp_rel_file) {
		this.strc_rel_file = strp_rel_file;
	}
	
	
	/**
	 * Set a possible new versioning after restamping. May be null (no restamping). 
	 */
	void m_set_versioning(dsd_versioning dsp_versioning) {
		this.dsc_versioning = dsp_versioning;
	}
	
	
	/**
	 * The minimum version of key the user must input.
	 * @param imp_min_key_version
	 */
	void m_set_min_key_version(int imp_min_key_version) {
		// The default is 0 when this is never called. Keys with a lower version are rejected in
		// m_write_release_file.
		this.imc_min_key_version = imp_min_key_version;
	}
	
	/**
	 * In update mode, a stored key that still passes every check ends the program with status 0
	 * and the dialog is never shown.
	 */
	void m_set_update(boolean bop_update) {
		this.boc_update = bop_update;
	}
	
	
	/**
	 * Make a check of all mandatory parameters set. Throws IllegalArgumentException if a check fails
	 * @throws IllegalArgumentException
	 */
	void m_validate_params() throws IllegalArgumentException {
		// Both paths are required. The template is only read as a fallback when the release file
		// cannot be read, so it must be a separate file from the one being replaced.
		if (strc_rel_file == null) {
			throw new IllegalArgumentException("Release file path missing");
		}
		if (strc_templ_file == null) {
			throw new IllegalArgumentException("Template file path missing");
		}
		if (strc_templ_file.equals(strc_rel_file)) {
			throw new IllegalArgumentException("Template file path equals release file path");
		}
		
	}
	
	
	/**
	 * Ignores some failed expiration checks if true
	 * @param bop_ign_exp
	 */
	void m_set_ign_exp(boolean bop_ign_exp) {
		this.boc_ign_exp = bop_ign_exp;
	}
	
	
	
	/*--------------------------------------
	 * Start/stop control
	 *-------------------------------------*/
	

	
	@Override
	public void m_start() {
		// m_close ends the VM, so the lines below only run once the file content has been loaded.
		boolean bol_ret = m_read_file_content();
		if (!bol_ret) {
			m_notify_user(bol_ret);
			m_close();
		}
		
		// The view must be set with m_set_view before m_start is called.
		dsc_view.m_set_product_name(dsc_file_content.dsc_rel_info.strc_product_name);
		strc_product_name = dsc_view.m_get_product_name();
		
		// The stored serial and key go through the same checks and write as user input, so a valid
		// stored key also rewrites the release file.
		bol_ret = m_check_release_file();
		if (bol_ret && boc_update) {
			// ok, no user interaction needed. Close.
			boc_valid_key = true;
			m_close();
		}
		
		// Messages left by the failed check above are dropped, so the dialog opens without an
		// error.
		m_delete_msg();
		dsc_view.m_start();
	}
	
	
	public void m_set_view(i_view dsp_view) {
		// The cast throws ClassCastException if the view is not an i_jpkey_view.
		this.dsc_view = (i_jpkey_view)dsp_view;
	}


	@Override
	public void m_close() {
		dsc_view.m_close();
		// Status 0 only after a key was accepted. Cancel, window close and every failure give -1.
		if (boc_valid_key)
			System.exit(0);
		else
			System.exit(-1);
	}
	
	
	/*--------------------------------------
	 * The public interface called from the view
	 *-------------------------------------*/
	
	@Override
	public void m_process_user_input(String strp_serial_no, String strp_key) {
		int iml_serial_no;
		try {
			// Integer.valueOf throws for empty, non-numeric or out-of-int-range text, e.g. "" or
			// "12a".
			iml_serial_no = Integer.valueOf(strp_serial_no);
		} catch (NumberFormatException dsp_nf_exc) {
			m_msg_append(dsc_lang_res.STRC_MSG_SNO_ILLEGAL);
			m_notify_user(false);
			return;
		}
		
		boolean bol_succes = m_write_release_file(iml_serial_no, strp_key);
		m_notify_user(bol_succes);
		if (bol_succes) {
			boc_valid_key = true;
			m_close();
		}
	}
	
	
	@Override
	public String m_get_msg() {
		String strl_ret;
		
		// add html tags if supported
		if (boc_html_support)
			strl_ret = JTPKConst.m_add_html(strc_message);
		else
			strl_ret = strc_message;
		
		// Reading the message clears it, so each message is shown once.
		m_delete_msg();
		
		return strl_ret;
	}
	
	
	/*--------------------------------------
	 * Other public methods
	 *-------------------------------------*/
	
	public void m_set_lang_res(JTPKConst dsp_lang_res) {
		this.dsc_lang_res = dsp_lang_res;
	}
	
	
	/*--------------------------------------
	 * Private methods
	 *-------------------------------------*/
	
	/**
	 * Reads the release file; falls back to the template file if the release file
	 * cannot be read or does not exist.
	 * @return
	 */
	private boolean m_read_file_content() {
		dsc_file_content = new hlrelv4.ds_file_content();
		
		// Codes 1 and 2 fall through to the template file. Codes 3 and 4, and unknown codes, stop
		// without a fallback.
		int iml_ret = hlrelv4.m_read_licensing_file(strc_rel_file, dsc_file_content);
		switch (iml_ret) {
		case 0:
			return true;
			
		case 1:
			m_msg_append(dsc_lang_res.STRC_MSG_RELFILE_ERROR);
			break;
			
		case 2:
			m_msg_append(dsc_lang_res.STRC_MSG_RELFILE_NOTFOUND);
			break;
			
		case 3:
		case 4:
			m_msg_append(dsc_lang_res.STRC_MSG_RF_TARGET_INVAL.replace("%PATH%", strc_rel_file)); 
			return false;
			
		default:
			m_msg_append("Invalid return value.");
			return false;
		}

		// The template is read into the same content object, so it supplies the defaults that the
		// key data is written over.
		iml_ret = hlrelv4.m_read_licensing_file(strc_templ_file, dsc_file_content);
		switch (iml_ret) {
		case 0:
			return true;
			
		case 1:
		case 3:
		case 4:
			m_msg_append(dsc_lang_res.STRC_MSG_TEMPLFILE_ERROR);
			return false;
			
		case 2:
			m_msg_append(dsc_lang_res.STRC_MSG_TEMPLFILE_NOTFOUND);
			return false;
			
		default:
			m_msg_append("Invalid return value.");
			return false;
		}
	
	}
	
	/**
	 * Check all elements of the release file
	 * @return
	 */
	private boolean m_check_release_file() {
		// A stored serial that is not a decimal int throws NumberFormatException, which is not
		// caught here.
		int iml_serial_no = Integer.valueOf(dsc_file_content.dsc_rel_info.strc_serial);
		String strl_key = dsc_file_content.dsc_key_info.strc_key;
		return m_write_release_file(iml_serial_no, strl_key);
	}
	
	/**
	 * Write file to disc if all valid.
	 * @param imp_serial_no
	 * @param strp_key
	 * @return
	 */
	private boolean m_write_release_file(int imp_serial_no, String strp_key) {
		hlrelv4.dsd_key_data dsl_key_data = hlrelv4.m_parse_key(imp_serial_no, strp_key);
		if (dsl_key_data == null) {
			m_msg_append(dsc_lang_res.STRC_MSG_KEY_INVALID);
			return false;
		}
		if (dsl_key_data.imc_version < imc_min_key_version) {
			m_msg_append(dsc_lang_res.STRC_MSG_KEY_OLD.replace("%VERSION%", String.valueOf(dsl_key_data.imc_version)));
			return false;
		}
		// A key with the machine-info flag set is rejected with the machine-id-missing message.
		if (dsl_key_data.boc_machine_info) {
			m_msg_append(dsc_lang_res.STRC_MSG_MID_MISSING);
			return false;
		}
		
		boolean bol_ret = hlrelv4.m_is_valid_productid(dsc_file_content.dsc_rel_info, dsl_key_data.imc_product_id);
		if (! bol_ret) {
			// strc_product_name is the name the view holds, which m_start sets from the file.
			m_msg_append(dsc_lang_res.STRC_MSG_PID_WRONG.replace("%PRODUCT%", strc_product_name));
			return false;
		}
		
		// Ok, key is valid. Overtake parameters from user and write into file
		
		if (dsc_versioning != null) {
			// restamp
			dsc_file_content.dsc_rel_info.strc_release  = dsc_versioning.strc_release;
			dsc_file_content.dsc_rel_info.strc_version  = dsc_versioning.strc_version;
			dsc_file_content.dsc_rel_info.strc_revision = dsc_versioning.strc_revision;
		}
		dsc_file_content.dsc_rel_info.strc_product_name = strc_product_name;
		dsc_file_content.dsc_rel_info.imc_licenses = dsl_key_data.imc_licenses;
		
		// With a new serial, the component bits stored for the old serial are cleared before the
		// new key's bits are OR-ed in. With the same serial they accumulate: stored 0x3 plus key
		// 0x4 gives 0x7, while a new serial gives 0x4.
		int iml_file_sno = Integer.valueOf(dsc_file_content.dsc_rel_info.strc_serial);
		if (iml_file_sno != imp_serial_no) { 
			dsc_file_content.dsc_key_info.imc_components = 0; // old bits not valid
		}

		dsc_file_content.dsc_rel_info.strc_serial = String.valueOf(imp_serial_no);
		dsc_file_content.dsc_key_data = dsl_key_data;
		dsc_file_content.dsc_key_info.strc_key = strp_key;
		// Tryout keys add no component bits.
		if (! dsl_key_data.boc_tryout) {
			dsc_file_content.dsc_key_info.imc_components |= dsl_key_data.imc_components;
		}
		
		String[] strrl_expire_out = new String[2];
		// State 1 always rejects. States 2 and 3 reject unless boc_ign_exp is set. The message
		// text comes from index 1 of the out array.
		int iml_expire_state = JTRelValid.m_check_expiration(dsc_lang_res, dsc_file_content, strrl_expire_out);
		if (iml_expire_state == 1 
		|| (!boc_ign_exp && (iml_expire_state == 2 || iml_expire_state == 3))) {
			m_msg_append(strrl_expire_out[1]);
			return false;
		}
		
		// The new content goes to a temp file first. The old file is kept as ".old" until the new
		// one is renamed into place, and is moved back if that rename fails.
		try {
			File dsl_rel_file = new File(strc_rel_file);
			File dsl_rel_file_dir = dsl_rel_file.getParentFile();
			byte[] byrl_rel_out = hlrelv4.m_write_release(dsc_file_content);
			
			// A path without a directory gives a null parent, and createTempFile then uses the
			// default temporary-file directory.
			File dsl_tmp = File.createTempFile("rel", null, dsl_rel_file_dir);
			try {
				FileOutputStream dsl_f_out_stream = new FileOutputStream(dsl_tmp);
				try {
					dsl_f_out_stream.write(byrl_rel_out);
				} finally {
					dsl_f_out_stream.close();
				}
				if (dsl_rel_file.exists()) {
					File dsl_old_rel = new File(strc_rel_file + ".old");
					bol_ret = dsl_rel_file.renameTo(dsl_old_rel);
					if (! bol_ret)
						throw new IOException("Could not rename old release file");
					bol_ret = dsl_tmp.renameTo(dsl_rel_file);
					if (! bol_ret) {
						dsl_old_rel.renameTo(dsl_rel_file);
						throw new IOException("Could not rename new release file");
					}
					dsl_old_rel.delete();
				} else {
					bol_ret = dsl_tmp.renameTo(dsl_rel_file);
					if (! bol_ret)
						throw new IOException("Could not rename new release file");
				}
			} finally {
				// After a successful rename the temp path no longer exists, so this only removes a
				// leftover after a failure.
				dsl_tmp.delete();
			}
		} catch (IOException dsp_io_exc) {
			m_msg_append(dsc_lang_res.STRC_MSG_NEW_RELFILE_ERROR, dsp_io_exc);
			return false;
		}
		
		// This replaces, rather than appends to, earlier messages.
		m_set_msg(dsc_lang_res.STRC_MSG_KEY_VALID.replace("%PRODUCT%", strc_product_name));
		return true;
	}
	
	
	private void m_notify_user(boolean bop_is_success) {
		String strl_msg = m_get_msg();
		dsc_view.m_show_message(strl_msg, bop_is_success);
	}
	
	private void m_delete_msg() {
		strc_message = null;
	}
	
	private void m_set_msg(String strp_msg) {
		strc_message = strp_msg;
	}
	
	private void m_msg_append(String strp_msg) {
		// An empty message counts as none, so no leading newline is added.
		if (strc_message == null || strc_message.isEmpty()) {
			strc_message = strp_msg;
		} else {
			strc_message = strc_message + "\n" + strp_msg;
		}
	}
	
	private void m_msg_append(String strp_msg, Exception dsp_exc) {
		// The prefix message may be null. The exception text is always appended.
		String strl_exc = dsp_exc.getLocalizedMessage();
		if (strp_msg != null)
			m_msg_append(strp_msg);
		m_msg_append("Exception: " + strl_exc);
	}

}
