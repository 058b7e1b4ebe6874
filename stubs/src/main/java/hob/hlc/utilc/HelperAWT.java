package hob.hlc.utilc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Stand-in for the outside class hob.hlc.utilc.HelperAWT: only the centring its callers use.
 */
public class HelperAWT {
	/**
	 * Moves the component so that it stands in the middle of the screen.
	 */
	public static void centerCompToScreen(Component dsp_comp) {
		Dimension dsl_screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dsl_size = dsp_comp.getSize();
		dsp_comp.setLocation((dsl_screen.width - dsl_size.width) / 2, (dsl_screen.height - dsl_size.height) / 2);
	}
}
