package hob.jpkey2;

/**
 * Interface controller of jpkey has to implement
 */
interface i_jpkey_controller extends i_controller {
	
	/**
	 * Receives the serial number and key texts as entered in the view.
	 */
	public void m_process_user_input(String strp_serial_no, String strp_key);
	
	/**
	 * returns the current message to the user and removes it from the local buffer
	 * @return
	 */
	public String m_get_msg();

}
