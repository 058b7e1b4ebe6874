package hob.jpkey;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Runs a program's main in this (child) JVM and then acts as its user on its windows:
 * {@code GuiDriver MAIN ARGS... -- STEP...}. Steps:
 * {@code expect:TEXT} waits until a showing window holds TEXT (title, label, field, button, message);
 * {@code field:N=TEXT} types TEXT into the N-th editable text field of the newest window with one;
 * {@code click:TEXT} presses the button labelled TEXT in the newest window that has one;
 * {@code close} closes the newest window. A step that finds nothing in 15 seconds prints what
 * the windows show and ends with 99; when all steps ran and the program still runs, it ends with 100.
 */
public final class GuiDriver {
	public static void main(String[] args) throws Exception {
		int split = Arrays.asList(args).indexOf("--");
		Method main = Class.forName(args[0]).getMethod("main", String[].class);
		String[] programArgs = Arrays.copyOfRange(args, 1, split);
		Thread program = new Thread(() -> {
			try {
				main.invoke(null, (Object) programArgs);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		});
		program.start();
		for (String step : Arrays.copyOfRange(args, split + 1, args.length)) {
			boolean done = false;
			try {
				done = step(step);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!done) {
				System.out.println("STEP FAILED: " + step + "\n" + texts());
				System.exit(99);
			}
			System.out.println("STEP " + step);
		}
		Thread.sleep(500);
		System.out.println("STILL RUNNING\n" + texts());
		System.exit(100);
	}

	/** Runs one step, trying for at most 15 seconds; also for tests that drive a window in their own JVM. */
	public static boolean step(String step) throws Exception {
		for (int i = 0; i < 150; i++) {
			if (attempt(step)) return true;
			Thread.sleep(100);
		}
		return false;
	}

	private static boolean attempt(String step) throws Exception {
		List<Window> windows = showing();
		if (step.startsWith("expect:")) return texts().contains(step.substring(7));
		if (step.equals("close")) {
			if (windows.isEmpty()) return false;
			Window window = windows.get(windows.size() - 1);
			EventQueue.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
			return true;
		}
		for (int w = windows.size() - 1; w >= 0; w--) {
			List<Component> comps = new ArrayList<>();
			collect(windows.get(w), comps);
			if (step.startsWith("field:")) {
				int eq = step.indexOf('=');
				int n = Integer.parseInt(step.substring(6, eq));
				String text = step.substring(eq + 1);
				List<Component> fields = new ArrayList<>();
				for (Component c : comps)
					if ((c instanceof JTextComponent && ((JTextComponent) c).isEditable()
							|| c instanceof TextComponent && ((TextComponent) c).isEditable()) && c.isShowing()) fields.add(c);
				if (fields.size() > n) {
					Component field = fields.get(n);
					EventQueue.invokeAndWait(() -> {
						if (field instanceof JTextComponent) ((JTextComponent) field).setText(text);
						else ((TextComponent) field).setText(text);
					});
					return true;
				}
			} else if (step.startsWith("click:")) {
				String label = step.substring(6);
				for (Component c : comps) {
					if (c instanceof AbstractButton && label.equals(String.valueOf(((AbstractButton) c).getText()).trim()) && c.isShowing()) {
						EventQueue.invokeLater(((AbstractButton) c)::doClick);
						return true;
					}
					if (c instanceof Button && label.equals(((Button) c).getLabel().trim()) && c.isShowing()) {
						Button b = (Button) c;
						EventQueue.invokeLater(() -> b.dispatchEvent(
								new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
						return true;
					}
				}
			} else {
				throw new IllegalArgumentException(step);
			}
		}
		return false;
	}

	private static List<Window> showing() {
		List<Window> windows = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing()) windows.add(w);
		return windows;
	}

	private static void collect(Container container, List<Component> out) {
		for (Component c : container.getComponents()) {
			out.add(c);
			if (c instanceof Container) collect((Container) c, out);
		}
	}

	/** What the showing windows show, a line each. */
	static String texts() {
		StringBuilder sb = new StringBuilder();
		for (Window w : showing()) {
			if (w instanceof Frame) sb.append("TITLE ").append(((Frame) w).getTitle()).append('\n');
			if (w instanceof Dialog) sb.append("TITLE ").append(((Dialog) w).getTitle()).append('\n');
			List<Component> comps = new ArrayList<>();
			collect(w, comps);
			for (Component c : comps) {
				String text = null;
				if (c instanceof JLabel) text = ((JLabel) c).getText();
				else if (c instanceof Label) text = ((Label) c).getText();
				else if (c instanceof JTextComponent) text = ((JTextComponent) c).getText();
				else if (c instanceof TextComponent) text = ((TextComponent) c).getText();
				else if (c instanceof JOptionPane) text = String.valueOf(((JOptionPane) c).getMessage());
				else if (c instanceof AbstractButton) text = ((AbstractButton) c).getText();
				else if (c instanceof Button) text = ((Button) c).getLabel();
				if (text != null) sb.append(text).append('\n');
			}
		}
		return sb.toString();
	}
}
