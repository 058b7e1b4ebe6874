/*
 * Shows a modal AWT dialog with read-only message lines and an OK button, plus order and extend
 * buttons when the caller flags an expired state. All button labels come from the resource bundle.
 * One listener method routes clicks by comparing each action command with those labels. The two
 * extra buttons pick a URL from the bundle and open it through a class loaded by reflection, while
 * OK or Enter hides and disposes the dialog.
 */
package hob.jpkey;

import hob.tools.logging.Log;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.ResourceBundle;

class MessageBox extends Dialog implements ActionListener, KeyListener  {

	private int iROWS = 5;
	private int iCOLUMNS = 32;
	private TextArea taBox;
	
	/**
	 * Read on each lookup; getString throws MissingResourceException for an absent key, so OK,
	 * MSG_ORDER, MSG_EXTEND, URL_WEBSHOP and URL_EXTEND must all exist.
	 */
	private ResourceBundle resource = ResourceBundle.getBundle("hob.jpkey.JProductKeyResource");
	/**
	 * Set by actionPerformed just before each launch, so it holds the URL of the button last
	 * clicked.
	 */
	private String sWebShopUrl;
	private String sOkText,sOrderText,sExtendText;
	private Button OrderButton,ExtendTestButton;
	
	
	
	public MessageBox(Frame parent, String sHeader,String[] sMessage, boolean bExpired) {
		// True makes the dialog modal, so showing it blocks the caller until the box is hidden.
		super(parent,sHeader,true);
		
		Panel p1 = new Panel();
		// Without scrollbars, text beyond five rows of 32 columns cannot be scrolled into view.
		taBox = new TextArea("", iROWS, iCOLUMNS,TextArea.SCROLLBARS_NONE);
		taBox.setEditable(false);
		taBox.setBackground(Color.lightGray);
		// Append the message lines
	    for (int i=0; i<sMessage.length; i++)
	    	taBox.append(sMessage[i]);

		
		Panel p2 = new Panel();
		sOkText 	= resource.getString("OK");
		Button MsgOk = new Button();
		MsgOk.setLabel(sOkText);
		p2.add(MsgOk);
		if (bExpired) {
			
			OrderButton = new Button("Order");
			OrderButton.addActionListener(this);
			ExtendTestButton = new Button("");
			ExtendTestButton.addActionListener(this);
			
			p2.add(OrderButton);
			p2.add(ExtendTestButton);
			// No action command is set on these buttons, so AWT reports the label as the command,
			// which is what actionPerformed compares against.
			sOrderText 	= resource.getString("MSG_ORDER");
			OrderButton.setLabel(sOrderText);
			sExtendText = resource.getString("MSG_EXTEND");
			ExtendTestButton.setLabel(sExtendText);
		}
		
	    p1.add(taBox);
		add(p2,"Center");
		add(p1,"North");
		
		setSize(300, 200);
		pack();
		
		
		// Listeners sit on the text area, the OK button and both panels so Enter works where focus
		// usually is; the order and extend buttons get none.
		taBox.addKeyListener(this);
		MsgOk.addKeyListener(this);
		p1.addKeyListener(this);
		p2.addKeyListener(this);
		
		
		
		
		MsgOk.addActionListener(this);

		// Closing the window only hides the dialog, which is enough to end the modal wait.
		addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
				setVisible(false);
		    }
		});
	}

	/**
	 * Without bExpired, sOrderText and sExtendText stay null and equals(null) is false, so only
	 * the OK branch can fire.
	 */
	public void actionPerformed (ActionEvent evt) {
		String arg = evt.getActionCommand();

		if (arg.equals (sOkText)) onMsgOk();
		if (arg.equals (sOrderText)) {
			sWebShopUrl = resource.getString("URL_WEBSHOP");
			onMsgOrder(sOrderText);
		}
		if (arg.equals (sExtendText)) {
			sWebShopUrl = resource.getString("URL_EXTEND");
			onMsgOrder(sExtendText);
		}
	}
	
	/**
	 * Hiding ends the caller's modal block; dispose then releases the native window.
	 */
	private void onMsgOk() {
		this.setVisible(false);
		this.dispose();
	}
	
	/**
	 * Loading the helper by name means any failure, whether a missing class, a missing constructor
	 * or an exception inside it, is caught and logged, leaving the dialog open.
	 */
	private void onMsgOrder(String sButton) {
		try {
		    // load the DefaultBrowser class
	        // The int array receives the result of the constructor call
	        int[] iRet = new int[1];

	        java.lang.Class c_pDefaultBrowser = Class.forName("hob.tools.jpkey.DefaultBrowser");

	        // Constructor taking the URL and the int[] result holder
	        Constructor  c_pDefaultBrowser_con = c_pDefaultBrowser.getConstructor(
	        		new Class[]{java.lang.String.class,(iRet.getClass())});

	        //call constructor
	        c_pDefaultBrowser_con.newInstance(new Object[]{sWebShopUrl, iRet});

	        // The constructor reports its outcome through iRet[0]; zero is only logged as a failed
	        // load.
	        if (iRet[0] == 0) {
		        Log.ds_log.m_log(null,800, "cannot load DefaultBrowser!",
		                new Integer(11),null);
		    }
	    } catch (Exception e) {
	        Log.ds_log.m_log(null,800, "BrowserLauncher-Exception: "+e,
	                new Integer(10),e);
	    }

	}

	// Enter => Close MessageBox
	public void keyPressed(KeyEvent ke) {
	}
	public void keyReleased(KeyEvent ke) {
	}
	public void keyTyped(KeyEvent ke) {
		// The low byte is compared, so 13 (carriage return) or 10 (line feed) closes the box like
		// OK.
		int iKeyCode = (ke.getKeyChar() & 0xff);
		if (iKeyCode == 13 || iKeyCode == 10)
			onMsgOk();
	}

}
