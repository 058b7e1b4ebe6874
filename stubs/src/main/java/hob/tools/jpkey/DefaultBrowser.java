package hob.tools.jpkey;

import java.awt.Desktop;
import java.net.URI;

/**
 * Stand-in for the outside class hob.tools.jpkey.DefaultBrowser, which MessageBox loads by name
 * to open the order and extend pages. It opens the URL with java.awt.Desktop where the desktop
 * can browse and then sets result[0] to 1; elsewhere it prints the URL and leaves result[0] at 0.
 */
public class DefaultBrowser {
	public DefaultBrowser(String strp_url, int[] imrp_result) throws Exception {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(new URI(strp_url));
			imrp_result[0] = 1;
		} else {
			System.out.println(strp_url);
		}
	}
}
