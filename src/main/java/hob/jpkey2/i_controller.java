/*
 * Lifecycle contract shared by controllers: start first, then close.
 */
package hob.jpkey2;

public interface i_controller {
	public void m_start();
	public void m_close();
}
