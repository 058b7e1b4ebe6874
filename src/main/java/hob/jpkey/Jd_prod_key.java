/*
 * Shows a Swing dialog where the user enters a product key as a numeric serial plus a key, or
 * picks a time-limited tryout instead. On OK, the key is checked and written through a JTrelBase
 * built from the release-file path in paraFnRel, then copied to the optional second path in
 * paraFnRel1. The tryout button builds or reuses a tryout key with serial "0" and reports the
 * expiry date. Both paths record the key and an application path per product id in hobpk.dat under
 * the user's home directory. Callers read the outcome from all_ok and m_is_cancel_pressed once the
 * dialog has been disposed.
 */
package hob.jpkey;

import hob.hlc.utilc.GridBagConstraintsHOBc;
import hob.hlc.utilc.HelperAWT;
import hob.tools.logging.Log;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Listens to its own window and to the buttons and text fields, so the Enter, Escape and close
 * handling below all goes through this one object.
 */
public class Jd_prod_key extends JDialog
		implements ActionListener, KeyListener, WindowListener {
	private ResourceBundle res;
	String str_file_path;
	/**
	 * Set only by Cancel, by Enter on the Cancel button, or by closing the window, and read by
	 * callers through m_is_cancel_pressed.
	 */
	private boolean bo_cancel_pressed;
	private JTrelBase pJTrel;
	private String m_sRelease;
	/**
	 * Holds the pair {serial, key}; a serial of "0" marks a tryout key throughout this class.
	 */
	private String sCurrentPK[] = null;

	/**
	 * Caller-set parameters. The constructor already runs setDialogFields, so that first run sees
	 * these defaults (for example paraSuppressDlg false and paraProductName empty); values set
	 * later only affect later calls.
	 */
	public boolean bApplication = false;
	public String paraAppPath = "";
	public String paraProductName = "";
	public String paraFnRel = "";
	public String paraFnRel1 = "";
	public String paraRelease = "";
	/**
	 * When true, every message in onOK is written to the log instead of shown, and setDialogFields
	 * ends the process once a real key is already present.
	 */
	public boolean paraSuppressDlg = false;
	public String paraRevision = null;
	public int paraTryoutComponents = 0;
	public String paraSerialNo = "";
	public String paraPID = "";
	/**
	 * Success flag; closeDlg(true) only closes the dialog while this is true.
	 */
	public boolean all_ok = false;

	boolean frameSizeAdjusted = false;

	private JLabel labBezRelease = new JLabel();
	private JLabel labRelease = new JLabel();
	private JLabel labFree = new JLabel();
	private JLabel labEnterProductKey = new JLabel();
	private JTextField tfSerialno = new JTextField();
	private JTextField tfCDKey = new JTextField();
	private JButton dsg_bt_ok = new JButton();
	private JButton dsg_bt_test_version = new JButton();
	private JButton dsg_bt_cancel = new JButton();

	/**
	 * The path is copied into paraFnRel because every later lookup goes through
	 * getRelFile(paraFnRel), not through str_file_path.
	 */
	public Jd_prod_key( String str_file_path )
	{
		this.str_file_path = str_file_path;
		this.paraFnRel = str_file_path;
		res = ResourceBundle.getBundle("hob.jpkey.JProductKeyResource");


		getContentPane().setLayout(new GridBagLayout());
		setSize(500, 300);
		setVisible(false);

		// Grid rows: 0 holds the "Release:" caption and the release value, 1 the bold free-text
		// line, 2 the serial/key input panel, and 3 the button row.
		getContentPane().add(labBezRelease, new GridBagConstraintsHOBc(0, 0, 1, 1,
			0.0, 0.0, GridBagConstraintsHOBc.WEST, GridBagConstraintsHOBc.NONE, new Insets(10, 20, 20, 20), 0, 0));
		getContentPane().add(labRelease, new GridBagConstraintsHOBc(1, 0, 1, 1,
			1.0, 0.0, GridBagConstraintsHOBc.WEST, GridBagConstraintsHOBc.HORIZONTAL, new Insets(10, 20, 20, 20), 0, 0));
		getContentPane().add(labFree, new GridBagConstraintsHOBc(0, 1, 2, 1,
			1.0, 0.0, GridBagConstraintsHOBc.WEST, GridBagConstraintsHOBc.HORIZONTAL, new Insets(0, 20, 0, 20), 0, 0));
		labFree.setFont(new Font("Dialog", Font.BOLD, 12));

		JPanel dsl_pn_inp = new JPanel();
		dsl_pn_inp.setLayout(new GridBagLayout());
		getContentPane().add(dsl_pn_inp, new GridBagConstraintsHOBc(0, 2, 2, 1,
			1.0, 1.0, GridBagConstraintsHOBc.WEST, GridBagConstraintsHOBc.BOTH, new Insets(20, 20, 0, 20), 0, 0));
		dsl_pn_inp.add(labEnterProductKey, new GridBagConstraintsHOBc(0, 0, 3, 1,
			1.0, 0.0, GridBagConstraintsHOBc.WEST, GridBagConstraintsHOBc.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
		dsl_pn_inp.add(tfSerialno, new GridBagConstraintsHOBc(0, 1, 1, 1,
			0.0, 0.0, GridBagConstraintsHOBc.CENTER, GridBagConstraintsHOBc.NONE, new Insets(0, 0, 10, 0), 50, 0));
		dsl_pn_inp.add(new JLabel(" - "), new GridBagConstraintsHOBc(1, 1, 1, 1,
			0.0, 0.0, GridBagConstraintsHOBc.WEST, GridBagConstraintsHOBc.NONE, new Insets(0, 0, 10, 0), 10, 0));
		dsl_pn_inp.add(tfCDKey, new GridBagConstraintsHOBc(2, 1, 1, 1,
			1.0, 0.0, GridBagConstraintsHOBc.CENTER, GridBagConstraintsHOBc.HORIZONTAL, new Insets(0, 0, 10, 0), 100, 0));

		JPanel dsl_pn_btn = new JPanel();
		// GridLayout with a fixed row count ignores the column count, so all three buttons still
		// share a single row with equal widths.
		dsl_pn_btn.setLayout(new GridLayout( 1, 2, 10, 0 ));
		getContentPane().add(dsl_pn_btn, new GridBagConstraintsHOBc(0, 3, 2, 1,
			1.0, 0.0, GridBagConstraintsHOBc.SOUTH, GridBagConstraintsHOBc.HORIZONTAL, new Insets(20, 20, 10, 20), 0, 12));
		dsl_pn_btn.add(dsg_bt_ok);
		dsl_pn_btn.add(dsg_bt_test_version);
		dsl_pn_btn.add(dsg_bt_cancel);

		// Listeners are attached before setupComp, which can already read the release file and
		// fill the fields.
		registerListeners();
		HelperAWT.centerCompToScreen( this );
		setupComp();
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * The size is taken before the native peer exists. The frame insets are then added once, so
	 * the 500x300 set in the constructor becomes the content area; for example, insets of 30 top
	 * and 8 elsewhere give 516x338.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
	}

	public void windowActivated(WindowEvent event)
	{
	}

	public void windowClosed(WindowEvent event)
	{
	}

	public void windowDeactivated(WindowEvent event)
	{
	}

	public void windowDeiconified(WindowEvent event)
	{
	}

	public void windowIconified(WindowEvent event)
	{
	}

	public void windowOpened(WindowEvent event)
	{
	}

	/**
	 * Closing the window counts as Cancel and closes the dialog whatever all_ok holds.
	 */
	public void windowClosing(WindowEvent event)
	{
		Object object = event.getSource();
		if (object == this)
		{
			m_set_cancel_pressed(true);
			closeDlg(false);
		}
	}

	/**
	 * Enter on a focused button does the same as clicking it. The event is consumed so the key is
	 * not processed further.
	 */
	public void keyPressed(KeyEvent event) {
		Object object = event.getSource();
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			event.consume();
			if (object == dsg_bt_ok) {
				onOK();
			}
			else if (object == this.dsg_bt_test_version)
			{
				m_on_test_version();
			}
			else if (object == this.dsg_bt_cancel)
			{
				m_set_cancel_pressed(true);
				closeDlg(false);
			}
		}
	}

	/**
	 * Releasing Enter, for example in a text field, moves focus to OK, so a second Enter then runs
	 * onOK. Releasing Escape runs the tryout path, the same as the test-version button.
	 */
	public void keyReleased(KeyEvent event)
	{
		int nKeyCode = event.getKeyCode();
		if (nKeyCode == KeyEvent.VK_ESCAPE)
		{
			event.consume();
			m_on_test_version();
		}
		else if (nKeyCode == KeyEvent.VK_ENTER)
		{
			event.consume();
			dsg_bt_ok.requestFocus();
		}
	}

	public void keyTyped(KeyEvent event)
	{
	}

	public void actionPerformed( ActionEvent event )
	{
		Object object = event.getSource();
		if (object == dsg_bt_ok) {
			onOK();
		}
		else if (object == this.dsg_bt_test_version)
		{
			m_on_test_version();
		}
		else if (object == this.dsg_bt_cancel)
		{
			m_set_cancel_pressed(true);
			closeDlg(false);
		}
	}

	void registerListeners()
	{
		this.addWindowListener(this);
		dsg_bt_ok.addActionListener(this);
		dsg_bt_test_version.addActionListener(this);
		dsg_bt_cancel.addActionListener(this);
		dsg_bt_ok.addKeyListener(this);
		dsg_bt_test_version.addKeyListener(this);
		dsg_bt_cancel.addKeyListener(this);
		tfSerialno.addKeyListener(this);
		tfCDKey.addKeyListener(this);
	}

	/**
	 * Button and label texts come from the JProductKeyResource bundle with %PRODUCT% filled in.
	 * setDialogFields then loads any key already on disk.
	 */
	void setupComp()
	{
		this.setTitle(res.getString("TITLE"));
		dsg_bt_ok.setText("OK");		// I18N
		dsg_bt_test_version.setText(res.getString("TESTVERSION"));
		dsg_bt_cancel.setText(res.getString("CANCEL"));
		dsg_bt_ok.setBorder( new BevelBorder(BevelBorder.RAISED) );
		dsg_bt_test_version.setBorder( new BevelBorder(BevelBorder.RAISED) );
		dsg_bt_cancel.setBorder( new BevelBorder(BevelBorder.RAISED) );

		labBezRelease.setText( "Release:" );				// I18N
		labFree.setText(SubstituteKeyword(res.getString("FREE")));
		labEnterProductKey.setText(SubstituteKeyword(res.getString("ENTER_PRODUCTKEY")));

		setDialogFields();
	}

	/**
	 * Checks and stores the entered key. The three failure outcomes (bad product key, product id
	 * that does not fit, and a failed write) still reach closeDlg(true) with all_ok false, so the
	 * dialog stays open for another try. The non-numeric serial check and the null path check
	 * instead return before reaching it.
	 */
	private void onOK()
	{
		String fnJTRel = "";
		String sCDKey = "";
		String sSerialno = "";
		String arMsg[];

		all_ok = false;

		// The serial must parse as an int: "12a", an empty field or a value above 2147483647 is
		// rejected here before any file is touched.
		sSerialno = tfSerialno.getText().trim();
		try
		{
			Integer.valueOf( sSerialno );	// to check if the input is a number
		}
		catch(NumberFormatException e)
		{
			Log.ds_log.m_log( null, 1000, "Exception:" + e, new Integer(7), e ); 
			arMsg = new String[1];
			arMsg[0] = res.getString("PRODUCTKEY_ILLEGAL");
      if (!paraSuppressDlg) {
        this.tfSerialno.requestFocus();
        this.tfSerialno.selectAll();
        JOptionPane.showMessageDialog(this, arMsg[0], res.getString("PRODUCTKEY"), JOptionPane.ERROR_MESSAGE);  
      }
      else
				Log.ds_log.m_log( null, 800, "ProductKey-onOK: " + arMsg[0], new Integer(10), null );
			return;
		}
		sCDKey = tfCDKey.getText().trim();
		// Locale.ENGLISH makes the uppercasing independent of the default locale; under a Turkish
		// locale, for example, "i" would not become "I".
		sCDKey = sCDKey.toUpperCase( Locale.ENGLISH );

		fnJTRel = getRelFile(this.paraFnRel);
		if (fnJTRel == null)
		{
			String sRes = SubstituteKeyword(res.getString("JTREL_DIR")); 
			arMsg = new String[1];
			arMsg[0] = sRes;
      if (!paraSuppressDlg) {
        JOptionPane.showMessageDialog(this, arMsg[0], res.getString("PRODUCTKEY"), JOptionPane.ERROR_MESSAGE);
      }
      else
				Log.ds_log.m_log( null, 800, "ProductKey-onOK: " + arMsg[0], new Integer(11), null );
			return;
		}
		byte byfnJTRel[] = fnJTRel.getBytes();
		pJTrel = new JTrelBase( byfnJTRel );

    boolean bPKok = false;
    // A positive return is treated as a product id; zero or below goes to the wrong-key message.
    int iProductId = pJTrel.checkProductKey(sSerialno, sCDKey);
    if (iProductId > 0)
    {
			if (this.pJTrel.isValidProductId(iProductId))
			{
        // The release and revision are written before the key, and the key write's result alone
        // decides bPKok.
        pJTrel.WriteRelease(m_sRelease, paraRevision);
			  bPKok = pJTrel.writeProductKey(sSerialno, sCDKey);

			  String sRes;
        if (bPKok)
        {
          // Serial "0" is a tryout key. Only tryout keys are stored in hobpk.dat here, so the
          // tryout button can reuse them later, and the expiry date is appended to the message.
          if (sSerialno.compareTo("0") == 0)   // try out
          {
            sCurrentPK = new String[2];
            sCurrentPK[0] = sSerialno;
            sCurrentPK[1] =  sCDKey;
            putProductKeyToStore(iProductId, sCurrentPK);
            sRes = res.getString("TRYOUT_UNTIL");
            sRes += this.pJTrel.getExpiringDate();
          }
          else
            sRes = res.getString("PRODUCTKEY_OK");
        }
        else 
          sRes = res.getString("JTREL_DIR"); 
        
        sRes = SubstituteKeyword(sRes);
        String arMsg1[] = new String[1];
        arMsg1[0] = sRes;
        if (!paraSuppressDlg) {
          JOptionPane.showMessageDialog(this, arMsg1[0], res.getString("PRODUCTKEY"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
					Log.ds_log.m_log( null, 800, "ProductKey-onOK: " + arMsg1[0], new Integer(12), null );
      }
      else   // invalid product ID
      {
			  String sRes = res.getString("ID_DOESNOTFIT");
	      sRes = SubstituteKeyword(sRes);
        String arMsg1[] = new String[1];
        arMsg1[0] = sRes;
        if (!paraSuppressDlg) {
          JOptionPane.showMessageDialog(this, arMsg1[0], res.getString("PRODUCTKEY"), JOptionPane.ERROR_MESSAGE);  
        }
        else
					Log.ds_log.m_log( null, 800, "ProductKey-onOK: " + arMsg1[0], new Integer(13), null );
      }
    }
    else   // Incorrect serial number or key
    {
		  String sRes = res.getString("PRODUCTKEY");
      sRes = SubstituteKeyword(sRes);
      arMsg = new String[1];
      arMsg[0] = res.getString("PRODUCTKEY_WRONG");
      if (!paraSuppressDlg) {
        JOptionPane.showMessageDialog(this, arMsg[0], sRes, JOptionPane.ERROR_MESSAGE);  
      }
      else
				Log.ds_log.m_log( null, 800, "ProductKey-onOK: " + arMsg[0], new Integer(14), null );
    }

    // After a successful write, serial, key, id and release are read back from the same JTrelBase,
    // so the optional second file receives the stored values.
    if (bPKok) {
	    iProductId = pJTrel.getProductID();
	    sSerialno = pJTrel.getSerialNumber();
	    sCDKey = pJTrel.getCDKey();
	    this.m_sRelease = pJTrel.getRelease();  
	    this.labRelease.setText(m_sRelease);
	    putAppPathToStore(iProductId);
	
	    if (paraFnRel1.length() > 0)
	    {
	      fnJTRel = getRelFile(this.paraFnRel1);
	      if (fnJTRel != null)  
	      {
	    		
			    byfnJTRel = fnJTRel.getBytes();
			    pJTrel = new JTrelBase( byfnJTRel );
			      	    
			    // The second file is checked with its own JTrelBase. If the key fails there,
			    // nothing is written to it and no message is shown, and all_ok still becomes true
			    // because the first file succeeded.
			    iProductId = pJTrel.checkProductKey(sSerialno, sCDKey);
			    if (iProductId > 0)
			    {
				    if (this.pJTrel.isValidProductId(iProductId))
				    {
					    pJTrel.WriteRelease(m_sRelease, paraRevision);
					    pJTrel.writeProductKey(sSerialno, sCDKey);
					    if (sSerialno.compareTo("0") == 0)
					    {
					      // sCurrentPK is reused here instead of allocated; it already exists only
					      // when the tryout branch above created it.
					      sCurrentPK[0] = sSerialno;
					      sCurrentPK[1] =  sCDKey;
					      putProductKeyToStore(iProductId, sCurrentPK);
					    }
					    putAppPathToStore(iProductId);
				    }
				    else
				    {
				        arMsg = new String[1];
				        arMsg[0] = "invalid!";
					    if (!paraSuppressDlg) {
						      JOptionPane.showMessageDialog(this, arMsg[0], "ProductId", JOptionPane.ERROR_MESSAGE);
				        }
				        else
								  Log.ds_log.m_log( null, 800, "ProductKey-onOK: " + arMsg[0], new Integer(15), null );
				    }
			    }
	      }
	    }
	    all_ok = true;
    }
 	closeDlg(true);
	}       

	/**
	 * Starts or resumes a tryout. A key stored for this product id in hobpk.dat is reused and
	 * written back to the release file; otherwise BuildTryoutCDKey makes one with serial "0".
	 * all_ok becomes true only while getRemainingDays is above zero.
	 */
	private void m_on_test_version()
	{
		String sTryoutKey = "";
		all_ok = false;

		String fnJTRel = getRelFile(this.paraFnRel);
		if (fnJTRel == null)
		{
			JOptionPane.showMessageDialog(this, res.getString("JTREL_DIR"), res.getString("PRODUCTKEY"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		byte byfnJTRel[] = fnJTRel.getBytes();
		pJTrel = new JTrelBase( byfnJTRel );
    
    sCurrentPK = new String[2];
    sCurrentPK[0] = "";
    sCurrentPK[1] = "";    
    int iProductId = pJTrel.getProductID();
    
   	// getStoredProductKey always returns a two-element array of non-null strings, empty when
   	// nothing is stored, so the length test below needs no null check.
   	sCurrentPK = getStoredProductKey(iProductId);
    pJTrel.WriteRelease(m_sRelease, paraRevision);

    if (sCurrentPK[0].length() == 0)
    {
	    // A freshly built key is not written to the release file in this branch; it is only stored
	    // in hobpk.dat below.
	    sTryoutKey = pJTrel.BuildTryoutCDKey(1, paraTryoutComponents);

	    sCurrentPK[0] = "0";
	    sCurrentPK[1] =  sTryoutKey;
	    Log.ds_log.m_log( null, 800, "ProductID =" + iProductId + " Tryout-Key created.", new Integer(20), null );
    }
    else
    {
	    Log.ds_log.m_log( null, 800, "previous Tryout Key used.", new Integer(21), null );
  	  pJTrel.writeProductKey(sCurrentPK[0], sCurrentPK[1]);
    }
    putProductKeyToStore(iProductId, sCurrentPK);
    putAppPathToStore(iProductId);
    setDialogFields();

    if (paraFnRel1.length() > 0)
    {
      fnJTRel = getRelFile(this.paraFnRel1);
      if (fnJTRel != null)
      {
        byfnJTRel = fnJTRel.getBytes();
		    pJTrel = new JTrelBase( byfnJTRel );
        pJTrel.WriteRelease(this.m_sRelease, this.paraRevision);
        iProductId = this.pJTrel.getProductID();
    	  sCurrentPK = this.getStoredProductKey(iProductId);

        if (sCurrentPK[0].length() == 0)
        {
          sTryoutKey = this.pJTrel.BuildTryoutCDKey(1, this.paraTryoutComponents);
          sCurrentPK[0] = "0";
          sCurrentPK[1] =  sTryoutKey;  
        }
        else
        {
		      Log.ds_log.m_log( null, 800, "previous Tryout Key used.", new Integer(22), null );
          pJTrel.writeProductKey(sCurrentPK[0], sCurrentPK[1]);
        }
    
        this.putProductKeyToStore(iProductId, sCurrentPK);
        this.putAppPathToStore(iProductId);
      }
    }
    // pJTrel now refers to the second file's object if that file was processed, so the days and
    // expiry date shown come from it.
    if (pJTrel != null)
    {
    	int iRemainingDays = pJTrel.getRemainingDays();
    	boolean bExpired;
    	String sRes;
      if (iRemainingDays > 0)
      {
      	bExpired = false;
    		sRes = res.getString("TRYOUT_UNTIL");
        all_ok = true;
    	}
    	else
    	{
    		bExpired = true;
    		sRes = res.getString("TRYOUT_EXPIRED");
     	}
    	sRes += pJTrel.getExpiringDate();
    	
    	JOptionPane.showMessageDialog( 
    		this, sRes, res.getString("PRODUCTKEY"),
    		(bExpired) ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE );
    }
		closeDlg(true);
	}	 


	/**
	 * With bo_check_all_ok true the call is a no-op until all_ok is set, which keeps the dialog
	 * open after a failed attempt.
	 */
	private void closeDlg(boolean bo_check_all_ok)
	{
		if (bo_check_all_ok && !all_ok)
		{
			return;
		} // if
		try
		{
			setVisible(false);
			dispose();
		} 
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}  //private void closeDlg()
	
	/**
	 * Replaces every "%PRODUCT%" with paraProductName, one occurrence per pass, until none
	 * remains. For example, "Key for %PRODUCT%" with the name "Foo" becomes "Key for Foo", and a
	 * text without the keyword is returned unchanged after one pass.
	 */
	private String SubstituteKeyword(String szItem)
	{
		String sHead = "";
  	String sReplacement = "";
  	String sTail;
  	String szKeyName = "";
  	String szKeyWord = "";
  	int nPosition  = -1;
  	boolean bKeywordFound = true;    // assume a keyword is containded in string
		String szTemp = szItem;
  	
	  while (bKeywordFound)
	  {
	  	szKeyName = paraProductName;
	  	szKeyWord = "%PRODUCT%";		// search for "%PRODUCT%" in the szItem string
	  	nPosition = szTemp.indexOf(szKeyWord);
  		if (nPosition < 0)
  		{
  			szKeyName = "";
  		}
	  	if (nPosition > -1)
  		{                                // keyword is found
    
		    bKeywordFound = true;              // look that there is no second keyword in the rest of string
        sHead = szTemp.substring(0, nPosition);        // szItem UNTIL keyword
        sReplacement = szKeyName;                      // looked for
        sTail = szTemp.substring((nPosition + szKeyWord.length()), (szTemp.length()));
        szTemp = sHead + sReplacement + sTail; 	 
      } else{

        bKeywordFound = false;             // not keyword is found

      }
    }
      
	  return szTemp;  
  }
  
	/**
	 * Fills the fields from the release file. A stored serial other than "0" is shown together
	 * with its key, and with paraSuppressDlg set the process exits with status 0 because a key
	 * already exists. A tryout serial "0" leaves both fields empty.
	 */
	private void setDialogFields()
	{
	String fnJTRel = "";
	String sCDKey = "";
	String sSerialno = "";
	String sProductName = "";

		fnJTRel = getRelFile(this.paraFnRel);
		if (fnJTRel == null)
		{
			return;
		}
		byte byfnJTRel[] = fnJTRel.getBytes();
		this.pJTrel = new JTrelBase( byfnJTRel );	
		
		sSerialno = this.pJTrel.getSerialNumber();
		sCDKey = this.pJTrel.getCDKey();
		m_sRelease = this.pJTrel.getRelease();
		sProductName = this.pJTrel.getProductName();
		if (sSerialno.compareTo("0") != 0)
		{
			this.tfSerialno.setText( sSerialno);
			this.tfCDKey.setText( sCDKey);
      if (this.paraSuppressDlg) 
      {
				Log.ds_log.m_log( null, 800, "cdkey already exists.", new Integer(9), null );
        System.exit(0);    
      }
		}
		else
		{
			this.tfSerialno.setText( "");
			this.tfCDKey.setText( "");
		}
			this.labRelease.setText( m_sRelease );

		// With no product name supplied, the name from the release file is adopted and the
		// free-text label is redone with it.
		if (this.paraProductName.length() < 1)
		{
	    this.paraProductName = sProductName;
			String sRes = res.getString("FREE");  
			sRes = this.SubstituteKeyword(sRes);
			this.labFree.setText(sRes);
			sRes = res.getString("ENTER_PATH");  
      sRes = this.SubstituteKeyword(sRes);
		}
	}
	
	/**
	 * Returns its argument unchanged, so the callers' null branches run only when the path field
	 * itself is null.
	 */
	private String getRelFile(String sRelFile) {

		return sRelFile;
	}	

	/**
	 * Reads the serial and key stored for one product id from hobpk.dat; id 42, for example, uses
	 * keys "42_Serial" and "42_Key". A missing file or missing keys yield empty strings.
	 */
	private String[] getStoredProductKey(int iProductId)
	{
	  String sItem = "";
	  String sReturn[] = new String[2];
    sReturn[0] = "";
    sReturn[1] = "";
	  String sFileSeparator = System.getProperty( "file.separator" );
		Properties props = new Properties();
		String propsFileName = System.getProperty( "user.home" ) + sFileSeparator + "hobpk.dat";
    try (FileInputStream in = new FileInputStream(propsFileName))
    {
      props.load(in);
      sItem = "" + iProductId;
      sReturn[0] = props.getProperty(sItem+"_Serial", "");
      sReturn[1] = props.getProperty(sItem+"_Key", "");
    }
    catch( IOException e )
    {
      Log.ds_log.m_log( null, 1000, "Exception", new Integer(1), e );
    }
	  return sReturn;
	}

	/**
	 * Reads the whole file first, so entries for other product ids survive the rewrite. If reading
	 * fails, for example on the first run when the file does not exist, the file is written with
	 * only the new entries.
	 */
	private void putProductKeyToStore(int iProductId, String[] sProductKey)
	{
	  String sItem = "";
	  String sFileSeparator = System.getProperty( "file.separator" );
		Properties props = new Properties();
		String propsFileName = System.getProperty( "user.home" ) + sFileSeparator + "hobpk.dat";
    try (FileInputStream in = new FileInputStream(propsFileName))
    {
    	props.load(in);
    }
    catch( IOException e )
    {
	    Log.ds_log.m_log( null, 1000, "Exception", new Integer(3), e );
    }
    sItem = "" + iProductId;
  	props.put( sItem+"_Serial", sProductKey[0] );
  	props.put( sItem+"_Key", sProductKey[1]);
    try (FileOutputStream out = new FileOutputStream(propsFileName))
    {
    	props.store(
    		out, "PK settings" );
    }
    catch( IOException e )
    {
	    Log.ds_log.m_log( null, 1000, "cannot save properties." + propsFileName + " Exception:" + e, new Integer(4), e );
    }

	}

	/**
	 * Stores the fixed text "EA Server" under "<id>_AppPath" using the same read-then-rewrite of
	 * hobpk.dat as putProductKeyToStore.
	 */
	private void putAppPathToStore(int iProductId)
	{
	  String sItem = "";
	  String sFileSeparator = System.getProperty( "file.separator" );
		Properties props = new Properties();
		String propsFileName = System.getProperty( "user.home" ) + sFileSeparator + "hobpk.dat";
    try (FileInputStream in = new FileInputStream(propsFileName))
    {
    	props.load(in);
    }
    catch( IOException e )
    {
	    Log.ds_log.m_log( null, 1000, "Exception", new Integer(2), e );
    }
    sItem = "" + iProductId;
    String sAppPath = "EA Server";
    int pos = sAppPath.indexOf("www"); 
    if (pos > 3)
    	sAppPath = sAppPath.substring(0, pos-1); 
  	props.put( sItem+"_AppPath", sAppPath );
    try (FileOutputStream out = new FileOutputStream(propsFileName))
    {
    	props.store(out, "PK settings" );
    }
    catch( IOException e )
    {
	    Log.ds_log.m_log( null, 1000, "cannot save properties." + propsFileName + " Exception:" + e, new Integer(5), e );
    }

	}
  public boolean m_is_cancel_pressed()
  {
    return bo_cancel_pressed;
  }

  private void m_set_cancel_pressed(boolean bo_cancel_pressed)
  {
    this.bo_cancel_pressed = bo_cancel_pressed;
  }
}
