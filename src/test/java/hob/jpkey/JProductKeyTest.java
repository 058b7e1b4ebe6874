package hob.jpkey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** hob.jpkey.JProductKey: the applet run in its frame (needs a display, e.g. Xvfb). */
class JProductKeyTest {
	@TempDir
	Path dir;

	static boolean hasLabel(Container container, String text) {
		for (Component comp : container.getComponents()) {
			if (comp instanceof Label && ((Label) comp).getText().equals(text)) return true;
			if (comp instanceof Container && hasLabel((Container) comp, text)) return true;
		}
		return false;
	}

	@Test
	void startShowsReleaseAndProductNameOfTheFile() throws Exception {
		TestSupport.sampleCopy(dir, "jtrel.dat");
		JProductKeyApplet applet = new JProductKeyApplet();
		AppletFrame frame = new AppletFrame(applet, 440, 310,
				new String[] {"InstallationPath=" + dir, "RELFILE=jtrel.dat"});
		try {
			assertTrue(frame.isShowing());
			assertEquals("1.0", applet.labRelease.getText());
			assertTrue(hasLabel(applet, "Register Sample Product.                 "));
		} finally {
			frame.dispose();
		}
	}
}
