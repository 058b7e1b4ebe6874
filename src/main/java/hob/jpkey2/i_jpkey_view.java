package hob.jpkey2;

/**
 * Interface view of jpkey has to implement
*/
interface i_jpkey_view extends i_view {
	
	
	/**
	 * Set product name and update header label (maybe through eventqueue).
	 * The name is stored in the view as well.
	 * May only be called once.
	 * @param strp_product_name
	 */
	public void m_set_product_name(String strp_product_name);
	
	/**
	 * Returns the name stored by m_set_product_name. The controller writes this name into the
	 * release file.
	 */
	public String m_get_product_name();

	/**
	 * Set serial no to text field
	 * @param strp_serial_no
	 */
	public void m_set_serial_no(String strp_serial_no);
	
	/**
	 * Set key to field
	 * @param strp_key
	 */
	public void m_set_key(String strp_key);

}
