import hob.jpkey.JProductKeyApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Does a browser's part for the key applet in a web page: the page's address and its parameters,
 * a window that holds the applet, then init, show and start. The applet takes its installation
 * path from the page's address and PRODUCTNAME, RELFILE and RELEASE from the page; OK and Cancel
 * leave the page open.
 * Usage: java -cp target/jpkey-1.0.jar example/AppletPage.java PAGE_FILE NAME=VALUE...
 */
@SuppressWarnings("removal")
public class AppletPage implements AppletStub {
	private final URL page;
	private final Map<String, String> params = new HashMap<>();

	AppletPage(String[] args) throws MalformedURLException {
		page = new File(args[0]).getAbsoluteFile().toURI().toURL();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
	}

	public static void main(String[] args) throws MalformedURLException {
		JProductKeyApplet applet = new JProductKeyApplet();
		applet.setStub(new AppletPage(args));
		applet.init();
		Frame frame = new Frame(applet.sTitle);
		frame.add(applet, BorderLayout.CENTER);
		frame.setSize(440, 310);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
				System.exit(0);
			}
		});
		EventQueue.invokeLater(() -> {
			frame.setVisible(true);
			applet.start();
		});
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		return page;
	}

	public String getParameter(String name) {
		return params.get(name);
	}

	public boolean isActive() {
		return true;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
