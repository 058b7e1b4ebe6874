/*
 * Builds a modal Swing dialog that asks for a serial number and a product key, and hands the
 * user's entries and close requests to the controller given through m_set_controller. The
 * constructor builds every component, but the button and window listeners are attached only after
 * a controller is set, so nothing reacts before that. Setters and m_start post their UI changes to
 * the event dispatch thread with invokeLater, while the getters read the text fields directly and
 * are called from the button handler. The view never ends the program itself: Cancel, the window
 * close button and a successful OK all lead to the controller's m_close.
 */
package hob.jpkey2;

import hob.jpkey2.res.JTPKConst;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * View class of jpkey.
 * The controller is responsible for the exit of the VM when finished, see {@link dsd_controller#m_close()}.
 */
 
public class dsd_gui_view implements i_jpkey_view, ActionListener, WindowListener  {
	/**
	 * Created once in the constructor; every other method shows, hides, disposes or parents
	 * messages on this same instance.
	 */
	private final JDialog 			dsc_jpkey_dialog;
	private JTextField				dsc_serial_no_tf;
	private JTextField				dsc_key_tf;
	private JButton					dsc_ok_btn;
	private JButton					dsc_cancel_btn;
	private i_jpkey_controller		dsc_controller;
	private JLabel					dsc_sub_header;
	private	String					strc_product_name;


	/*--------------------------------------
	 * Constructor
	 *-------------------------------------*/
	dsd_gui_view(Window dsp_owner, JTPKConst dsp_lang_res) {
		// m_create_panel, called inside m_create_dialog, also fills the text field, button and
		// header fields, so they are non-null once construction ends.
		this.dsc_jpkey_dialog = m_create_dialog(dsp_owner, dsp_lang_res);
	}
	
	/*--------------------------------------
	 * <Methods of interface>
	 *-------------------------------------*/
	
	@Override
	public void m_start() {
		// The dialog only becomes visible when the queued task runs, so isVisible can still be
		// false right after this returns, and m_show_message would then take its temporary-frame
		// branch.
		m_set_visibility(true);
	}
	
	@Override
	public void m_set_controller(i_controller dsp_controller) {
		// The cast throws ClassCastException if the controller is not an i_jpkey_controller.
		dsc_controller = (i_jpkey_controller)dsp_controller;
		Runnable dsl_run = new Runnable() {
			@Override
			public void run() {
				dsc_ok_btn.addActionListener(dsd_gui_view.this);
				dsc_cancel_btn.addActionListener(dsd_gui_view.this);
				dsc_jpkey_dialog.addWindowListener(dsd_gui_view.this);
			}
		};
		// Registration is queued, so calling this before m_start puts it ahead of the show task,
		// and the buttons work as soon as the dialog appears.
		SwingUtilities.invokeLater(dsl_run);
	}
	
	@Override
	public void m_show_message(String strp_msg, boolean bop_is_success) {
		/*
		 * If the dialog is not visible, a temporary undecorated frame is used as parent.
		 */
		final JOptionPane dsl_pane = new JOptionPane(strp_msg);
		if (bop_is_success) {
			dsl_pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		} else {
			dsl_pane.setMessageType(JOptionPane.ERROR_MESSAGE);
		}
		// A visible dialog parents the message directly; otherwise a borderless frame centered on
		// screen gives the message a parent and position, and is disposed once the user dismisses
		// the message.
		if (dsc_jpkey_dialog.isVisible()) {
			JDialog dsl_dialog = dsl_pane.createDialog(dsc_jpkey_dialog, "");
			dsl_dialog.setVisible(true);     // blocking, is ok.
		} else {
			final JFrame dsl_tmp_frame = new JFrame();
			dsl_tmp_frame.setUndecorated(true);
			dsl_tmp_frame.setLocationRelativeTo(null);
			dsl_tmp_frame.setVisible(true);
			JDialog dsl_dialog = dsl_pane.createDialog(dsl_tmp_frame, "");
			dsl_dialog.setVisible(true);    // blocking, is ok.
			dsl_tmp_frame.dispose();
		}
	}
	
	@Override
	public void m_close() {
		// Only releases the window; exiting the VM is left to the controller.
		dsc_jpkey_dialog.dispose();
	}
	
	/*</Methods of interface>*/
	
	/**
	 * Setting of product name from the controller. It expects not to be set twice.
	 * updates the header through the EDT if set
	 * @param strp_product_name
	 */
	@Override
	public void m_set_product_name(final String strp_product_name) {
		// Only the first call takes effect, because the first queued task replaces the %PRODUCT%
		// placeholder in the header and leaves none for a later name.
		if (this.strc_product_name != null)
			return;    // silently ignore
		
		this.strc_product_name = strp_product_name;
		Runnable dsl_run = new Runnable() {
			@Override
			public void run() {
				String strl_tmp = dsc_sub_header.getText();
				// Example: a header "Key for %PRODUCT%" with name "Demo" becomes "Key for Demo".
				strl_tmp = strl_tmp.replace("%PRODUCT%", strp_product_name);
				dsc_sub_header.setText(strl_tmp);
			}
			
		};
		SwingUtilities.invokeLater(dsl_run);

	}
	
	
	/**
	 * Returns the product name
	 * @return
	 */
	@Override
	public String m_get_product_name() {
		// The field is set synchronously in m_set_product_name, so the controller can read the
		// name back before the queued header update has run.
		return this.strc_product_name;
	}
	
	
	/**
	 * Sets the serial-number through the EDT
	 * @param strp_serial_no
	 */
	@Override
	public void m_set_serial_no(final String strp_serial_no) {
		Runnable dsl_run = new Runnable() {
			@Override
			public void run() {
				dsc_serial_no_tf.setText(strp_serial_no);
			}	
		};
		SwingUtilities.invokeLater(dsl_run);
	}
	
	
	/**
	 * Returns the serial-number from the EDT
	 * @return
	 */
	public String m_get_serial_no() {
		// Surrounding spaces are trimmed so that input like " 123 " still parses as an integer in
		// the controller.
		return dsc_serial_no_tf.getText().trim();
	}
	
	
	@Override
	public void m_set_key(final String strp_key) {
		Runnable dsl_run = new Runnable() {
			@Override
			public void run() {
				dsc_key_tf.setText(strp_key);
			}	
		};
		SwingUtilities.invokeLater(dsl_run);
	}
	
	public String m_get_key() {
		// Upper-casing with the English locale keeps the result independent of the default
		// locale's case rules; a typed "ab12" arrives as "AB12".
		return dsc_key_tf.getText().trim().toUpperCase(Locale.ENGLISH);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent dsp_event) {
		// Only the two buttons registered in m_set_controller send events here; OK passes both
		// fields to the controller, which shows a message and may exit, while Cancel asks it to
		// close.
		Object dsl_src = dsp_event.getSource();
		if (dsl_src == dsc_ok_btn) {
			String strl_serial_no = m_get_serial_no();
			String strl_key = m_get_key();
			
			dsc_controller.m_process_user_input(strl_serial_no, strl_key);
		}
		else if (dsl_src == dsc_cancel_btn) {
			dsc_controller.m_close();
		}
	}
	
	@Override
	public void windowOpened(WindowEvent e) {}	
	
	@Override
	public void windowClosing(WindowEvent dsp_event) {
		// The dialog does nothing on its own when its close button is pressed, so this handler is
		// the only path by which that button ends the program.
		Object dsl_src = dsp_event.getWindow();
		if (dsl_src == dsc_jpkey_dialog) {
			dsc_controller.m_close();
		}
	}
	
	@Override
	public void windowClosed(WindowEvent e) {}	
	
	@Override
	public void windowIconified(WindowEvent e) {}
	
	@Override
	public void windowDeiconified(WindowEvent e) {}
	
	@Override
	public void windowActivated(WindowEvent e) {}
	
	@Override
	public void windowDeactivated(WindowEvent e) {}
	
	
	
	
	/*--------------------------------------
	 * Private methods
	 *-------------------------------------*/
	
	
	private JDialog m_create_dialog(Window dsp_owner, JTPKConst dsp_lang_res) {
		JPanel dsl_panel = m_create_panel(dsp_lang_res);
		// Application-modal blocks input to the application's other windows while the dialog is
		// shown; the owner is also the anchor for centering below.
		JDialog dsl_dialog = new JDialog(dsp_owner, dsp_lang_res.STRC_TTL_KEY_APP, Dialog.ModalityType.APPLICATION_MODAL);
		dsl_dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);  // close through controller
		dsl_dialog.add(dsl_panel); 
		dsl_dialog.pack();
		dsl_dialog.setResizable(false);
		dsl_dialog.setLocationRelativeTo(dsp_owner); 
		return dsl_dialog;
	}
	
	
	private JPanel m_create_panel(JTPKConst dsp_lang_res) {
		// initialize
		final int cL_TEXT_FIELD_SIZE = 20;

		// Column counts only set preferred widths: 5 for the serial number, 20 for the key.
		dsc_serial_no_tf = new JTextField(5);
		dsc_key_tf = new JTextField(cL_TEXT_FIELD_SIZE);
		dsc_ok_btn = new JButton(dsp_lang_res.STRC_BTN_OK);
		dsc_cancel_btn = new JButton(dsp_lang_res.STRC_BTN_CANCEL);
	
		ImageIcon dsl_icon = m_create_imageicon("/hob/jpkey2/BIG_KEYICON.png");
		
		dsc_sub_header = new JLabel(dsp_lang_res.STRC_HDR_KEY_APP, dsl_icon, SwingConstants.LEADING);
		JLabel dsl_enter_product_key = new JLabel(dsp_lang_res.STRC_MSG_ENTER_KEY);
		JLabel dsl_key_separator = new JLabel("-");
		
		//Create layout panel and configure it.
		JPanel dsl_panel = new JPanel();
		GroupLayout dsl_group_layout = new GroupLayout(dsl_panel);
		dsl_group_layout.setAutoCreateGaps(true);
		dsl_group_layout.setAutoCreateContainerGaps(true);
		dsl_group_layout.setHorizontalGroup(
			dsl_group_layout.createParallelGroup()
			.addComponent(dsc_sub_header)
			.addComponent(dsl_enter_product_key)
			.addGroup(		
				dsl_group_layout.createSequentialGroup()
				.addComponent(dsc_serial_no_tf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(dsl_key_separator)
				.addComponent(dsc_key_tf)	
			)
			.addGroup(GroupLayout.Alignment.TRAILING,
				dsl_group_layout.createSequentialGroup()
				.addComponent(dsc_ok_btn)
				.addComponent(dsc_cancel_btn)
			)
		);
		dsl_group_layout.setVerticalGroup(
			dsl_group_layout.createSequentialGroup()
			.addComponent(dsc_sub_header)
			.addComponent(dsl_enter_product_key)
			.addGroup(		
				dsl_group_layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(dsc_serial_no_tf)
				.addComponent(dsl_key_separator, GroupLayout.Alignment.LEADING)
				.addComponent(dsc_key_tf)	
			)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
			.addGroup(
				dsl_group_layout.createParallelGroup()
				.addComponent(dsc_ok_btn)
				.addComponent(dsc_cancel_btn)
			)
		);
		// Gives OK and Cancel the same size, based on the larger of the two.
		dsl_group_layout.linkSize(new Component[] {dsc_ok_btn, dsc_cancel_btn});
	
		dsc_serial_no_tf.setBorder(BorderFactory.createLoweredBevelBorder());
		dsc_key_tf.setBorder(BorderFactory.createLoweredBevelBorder());
	
		dsl_panel.setLayout(dsl_group_layout);
		return dsl_panel;
	}
	
	/** Returns an ImageIcon, or null if the path was invalid. */
	private ImageIcon m_create_imageicon(String strp_path) {
		// The leading "/" resolves the path from the classpath root; if the image is missing, the
		// header label shows text only.
		URL dsl_img_url = this.getClass().getResource(strp_path);
		if (dsl_img_url != null) {
			return new ImageIcon(dsl_img_url);
		} else {
			System.err.println("Could not find file: " + strp_path);
			return null;
		}
	}
	
	private void m_set_visibility(final boolean bop_enabled) {
		Runnable dsl_run = new Runnable() {
			@Override
			public void run() {
				// For this application-modal dialog, setVisible(true) does not return until the
				// dialog is hidden, while other events keep being dispatched.
				dsc_jpkey_dialog.setVisible(bop_enabled);
			}
		};
		SwingUtilities.invokeLater(dsl_run);
	}

}
