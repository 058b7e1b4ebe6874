package hob.jpkey2;

public interface i_view {
	public void m_start();
	
	/**
	 * Sets the controller that handles the user input of this view.
	 * @param dsp_controller
	 */
	public void m_set_controller(i_controller dsp_controller);
	
	/**
	 * The flag selects information or error presentation of the message.
	 */
	public void m_show_message(String strp_msg, boolean bop_is_success);
	
	/**
	 * Closes the view.
	 */
	public void m_close();

}
