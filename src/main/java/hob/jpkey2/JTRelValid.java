/*
 * Validates release-file content against a product id and a minimum key version, writing a header
 * into strrp_out[0] and a message into strrp_out[1] and returning a status code. Checks run in
 * order: product id, key parse, key version, then expiration. Each of the first three stops with
 * code 1 on failure. m_check_expiration maps the key's expiry flags and remaining days to codes 0,
 * 1, 2, 3, 4 or 5. The caller's array needs at least two slots.
 */
package hob.jpkey2;

import hob.jpkey2.res.JTPKConst;

public class JTRelValid {
	
	public static int m_validate (final int imp_product_id, hlrelv4.ds_file_content dsp_file_content,
			final boolean bop_use_html, final int imp_min_key_version, final String[] strrp_out) {
		
		try {
			JTPKConst dsl_resource;							
			dsl_resource = JTPKConst.m_get_by_locale (null);
			
			boolean bol_ret = false;
			int iml_prod_id;
			// Only the remainder modulo 10000 is matched, so 10042 and 42 both check product 42,
			// while the full id still decides below whether expiration is checked.
			iml_prod_id = imp_product_id % 10000; 

			bol_ret = hlrelv4.m_is_valid_productid (dsp_file_content.dsc_rel_info, iml_prod_id);
			if (bol_ret == false) {
				strrp_out[0] = dsl_resource.STRC_HDR_RELFILE_INVALID;
				strrp_out[1] = dsl_resource.STRC_MSG_PID_WRONG
						.replace ("%PRODUCT%", dsp_file_content.dsc_rel_info.strc_product_name);
				
				return 1;
			}
			// The serial is parsed as a decimal int, so a non-numeric serial throws
			// NumberFormatException out of this method; the parsed key is stored back into the
			// caller's content object.
			dsp_file_content.dsc_key_data = hlrelv4.m_parse_key (
					Integer.parseInt (dsp_file_content.dsc_rel_info.strc_serial),
					dsp_file_content.dsc_key_info.strc_key);
			//Successful check?
			if (dsp_file_content.dsc_key_data == null) {
				strrp_out[0] = dsl_resource.STRC_HDR_RELFILE_INVALID;
				strrp_out[1] = dsl_resource.STRC_MSG_KEY_INVALID;
				return 1;
			}
			if (dsp_file_content.dsc_key_data.imc_version < imp_min_key_version) {
				//'KeyVersion' < min 'KeyVersion'
				strrp_out[0] = dsl_resource.STRC_HDR_RELFILE_INVALID;
				strrp_out[1] = dsl_resource.STRC_MSG_KEY_OLD
						.replace ("%VERSION%", String.valueOf (dsp_file_content.dsc_key_data.imc_version));
				return 1;
			}
			
			
			// Ids of 10000 or more skip expiration, so 10042 with a valid, recent-enough key
			// returns 4.
			if (imp_product_id < 10000) {
				//Check expiration on regular versions only
				return m_check_expiration (dsl_resource, dsp_file_content, strrp_out); //Fill result message
			}
			return 4;
		} finally {
			if (bop_use_html)
				strrp_out[1] = JTPKConst.m_add_html (strrp_out[1]);
		}

	}
	
	/**
	 * Checks for expiration and fills the result message.
	 */
	static int m_check_expiration (final JTPKConst dsp_resource, hlrelv4.ds_file_content dsp_file_content,
			final String[] strrp_out) {
		if (dsp_file_content.dsc_key_data.boc_expires) {
			//Days until expiration
			int iml_remaining_days = hlrelv4.m_get_remaining_days (dsp_file_content.dsc_key_data.dsc_expiring_date);
			// Zero or fewer days counts as expired. For example, a full version with 10 days left
			// gives code 5 with the notice, and one with 30 days left gives 4 with terms only.
			if (iml_remaining_days > 0) {
				//Expires soon
				if (dsp_file_content.dsc_key_data.boc_tryout) {
					//Tryout expires soon
					strrp_out[0] = dsp_resource.STRC_HDR_TRYOUT;
					strrp_out[1] = dsp_resource.STRC_MSG_TO_TERMS + "\n\n"
							+ dsp_resource.STRC_MSG_EXPIRATION
									.replace ("%DAYS%", String.valueOf (iml_remaining_days));
					// Code 0 marks a tryout that still runs.
					return 0;
				} else {
					//FullVersion
					strrp_out[0] = dsp_resource.STRC_HDR_FULLVERSION;
					strrp_out[1] = dsp_resource.STRC_MSG_FV_TERMS;
					if (iml_remaining_days <= 14) {
						//Less than 2 weeks
						strrp_out[1] += "\n\n" + dsp_resource.STRC_MSG_EXPIRATION
								.replace ("%DAYS%", String.valueOf (iml_remaining_days));
						strrp_out[1] += "\n" + dsp_resource.STRC_MSG_CONTACT_ADMIN;
						return 5;
					}
					return 4;
				}
			} else {
				//Expired
				if (dsp_file_content.dsc_key_data.boc_tryout) {
					//Tryout expired
					strrp_out[0] = dsp_resource.STRC_HDR_TRYOUT;
					strrp_out[1] = dsp_resource.STRC_MSG_EXPIRED
							.replace ("%DATE%", dsp_file_content.dsc_key_data.dsc_expiring_date.m_get_date ());
				} else {
					//FV expired
					strrp_out[0] = dsp_resource.STRC_HDR_FULLVERSION;
					strrp_out[1] = dsp_resource.STRC_MSG_EXPIRED
							.replace ("%DATE%", dsp_file_content.dsc_key_data.dsc_expiring_date.m_get_date ());

					strrp_out[1] += "\n" + dsp_resource.STRC_MSG_CONTACT_ADMIN;
					//Only block execution in explicit cases
					if (!dsp_file_content.dsc_key_data.boc_expiration_blocks)
						return 3;
				}
				// Code 2 covers an expired tryout and an expired full version whose expiry blocks;
				// a non-blocking full version already returned 3.
				return 2;
			}
		} else {
			//Not expiring
			if (dsp_file_content.dsc_key_data.boc_tryout) {
				//Malformed key just to be safe => Expire it
				strrp_out[0] = dsp_resource.STRC_HDR_RELFILE_INVALID;
				strrp_out[1] = dsp_resource.STRC_MSG_EXPIRATION_INVALID;
				// A tryout key without an expiry date is rejected as invalid.
				return 1;
			} else {
				//FV
				strrp_out[0] = dsp_resource.STRC_HDR_FULLVERSION;
				strrp_out[1] = dsp_resource.STRC_MSG_FV_TERMS;
			}
		}
		return 4;
	}
}
