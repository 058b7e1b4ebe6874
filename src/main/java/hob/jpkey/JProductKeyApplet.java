/*
 * An AWT applet, also runnable inside a frame, that asks for an installation path, serial number
 * and product key and records registrations. init builds a fixed-position form, addNotify fills it
 * from the release file found under the path, and actionPerformed routes the buttons to onBrowse,
 * onOK and onCancel. onOK checks the entered pair through a JTrelBase built on the located release
 * file, onCancel installs an evaluation key, and both repeat the work for an optional second
 * release file. Serial, key and application path are kept per product id in hobpk.dat under the
 * user's home directory. The fields pJTrel, sRes, arMsg, m_sRelease and sCurrentPK are shared
 * scratch state across these methods.
 */
package hob.jpkey;

import hob.tools.logging.Log;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**************************************************************************
* klasse   : JProductKeyApplet
* funktion : implementiert Produktschluessel-Kommunikation
*
***************************************************************************/
@SuppressWarnings("serial")
public class JProductKeyApplet extends Applet implements ActionListener 
	{
    /**
     * Dereferenced without a null check by onOK and onCancel when bApplication is true, so a
     * caller running in application mode must assign it.
     */
    public Frame AppletFrame;
    /**
     * When true, init skips the applet parameters and the caller must fill paraAppPath,
     * paraProductName, paraFnRel and paraRelease before init runs.
     */
    public boolean bApplication=false;
    public String paraAppPath="";
    public String paraProductName="";
    /**
     * Release file name, looked up below the installation path by getRelFile; a value with ':' at
     * index 1 is taken as an absolute path instead.
     */
    public String paraFnRel="";
    /**
     * Optional second release file; when empty, onOK and onCancel handle only paraFnRel.
     */
    public String paraFnRel1="";
    public String paraRelease="";      //Release des Produkts
    /**
     * When true, onOK logs its messages instead of opening dialogs and setDialogFields ends the
     * process if a serial other than "0" is already present; addNotify clears it after its first
     * pass.
     */
    public boolean paraSuppressDlg=false;
    public String paraRevision=null;
    /**
     * Passed as the second argument to BuildTryoutCDKey in onCancel.
     */
    public int paraTryoutComponents=0;
    
    /**
     * When both this and paraPID are non-empty, addNotify copies them into the serial and key
     * fields.
     */
    public String paraSerialNo="";
    public String paraPID="";

    public String sTitle="";

	/**
	 * Release read from the release file by setDialogFields and onOK and passed back through
	 * WriteRelease; null until one of them has read it.
	 */
	private String m_sRelease;//erzeugtes Release
	/**
	 * Two-element pair of serial and key, as read from or written to hobpk.dat.
	 */
	private String [] sCurrentPK=null; //Vorbelegung aus Store
    private String sFileSeparator;
    private char cFileSeparator;
        
    /**
     * Replaced with a new instance for each release file handled, so after onOK or onCancel it
     * refers to the last file processed.
     */
    private JTrelBase pJTrel; 
    
	private Label labFree;            // Hinweis-Label - free  
	private Label labBezRelease;      // Hinweis-Label - Text Release:
	public Label labRelease;          // Hinweis-Label - Release

    private Label labPath;            // Hinweis-Label - search path
    private Label labEnterProductKey; // Hinweis-Label - please enter
    private Button ok, cancel;
    private Button buttTrennlinie;
    /**
     * Base directory for getRelFile, and the value saved as the application path.
     */
    TextField tfInstallationPath;    
    private TextField tfSerialno;
    private TextField tfCDKey;
    
	private ResourceBundle res;           // Internal resource strings
    private Font f;

    private int txtHeight;
    
    private FileDialog FDialog;
    private String installationDirectory;
    private String sRes;

	/**
	 * Recreated as a one-element array before each message box or log entry.
	 */
	private String arMsg [];
	
    public void init() 
        {
        // The separator is cached because getRelFile and getAppletPath build and split native
        // paths with it.
        sFileSeparator=System.getProperty("file.separator");
        cFileSeparator=sFileSeparator.charAt(0);

        // Applet parameters are read only in browser mode; in application mode the values set by
        // the caller stay.
        if(!bApplication)
            {
            paraAppPath=getAppletPath();
            paraProductName=getParameter("PRODUCTNAME");
            paraFnRel=getParameter("RELFILE");
            paraRelease=getParameter("RELEASE");
            }
        setBackground(Color.lightGray);
        setLayout(null);   
            
        BorderLayout layout = new BorderLayout();
        setLayout(layout);

		// Resources laden
        res=ResourceBundle.getBundle("hob.jpkey.JProductKeyResource");
		sTitle=res.getString("TITLE");

        // Text field height defaults to 28; on a system whose os.name lacks "indow" (which matches
        // "Windows" whatever the case of its first letter) a smaller DialogInput font is set and
        // fields grow to 33.
        txtHeight=28;
        String sOsName=System.getProperty("os.name");
        if(sOsName.indexOf("indow")<0)    
			{
            Font fnt=new Font("DialogInput",Font.PLAIN,11);
            setFont(fnt);
            txtHeight=33;
            }
        
        // All bounds are absolute pixel positions, because panel p1 below uses a null layout.
        labBezRelease= new Label("Release:");
        labBezRelease.setBounds(20, 0, 70, 25);
		
        labRelease= new Label(paraRelease);
        labRelease.setBounds(100, 0, 200, 25);
		
		sRes=res.getString("FREE");
		sRes=SubstituteKeyword(sRes);
        labFree= new Label(sRes);
        labFree.setBounds(20, 25, 350, 25);
		
		sRes=res.getString("ENTER_PATH");
		sRes=SubstituteKeyword(sRes);
        labPath = new Label(sRes);
        labPath.setBounds(20, 65, 380, 25);
		
    	// A drive-letter path such as "D:\x\name.rel" is shown as given; otherwise the directory
    	// derived from the document base is used.
    	if(paraFnRel.length()>1 && paraFnRel.charAt(1)==':')
    	    tfInstallationPath = new TextField(paraFnRel,35);
        else
            tfInstallationPath = new TextField(paraAppPath,35);
        tfInstallationPath.setBounds(20, 90, 390, txtHeight);

        Button browse = new Button(res.getString("BROWSE"));
        browse.setBounds(330, 125, 80, 25);
		
		sRes=res.getString("ENTER_PRODUCTKEY");
		sRes=SubstituteKeyword(sRes);
        labEnterProductKey = new Label(sRes);
        labEnterProductKey.setBounds(20, 155, 390, 25);
        
        tfSerialno=new TextField("",15);
        tfSerialno.setBounds(20, 185, 132, txtHeight);
        tfCDKey=new TextField("",15);
        tfCDKey.setBounds(166, 185, 242, txtHeight);
	
        // A 3-pixel-high empty button drawn as a separator line.
        buttTrennlinie = new Button("");
        buttTrennlinie.setBounds(10, 225, 405, 3);

        ok = new Button(res.getString("OK"));
        ok.setBounds(180, 240, 100, 25);
			
        cancel = new Button(res.getString("CANCEL"));
        cancel.setBounds(290, 240, 120, 25);
			
        //Panel erzeugen
        Panel p1 = new Panel();
        // p1 fills the centre of the BorderLayout and has no layout manager, so the setBounds
        // calls above place each component.
        add(p1, "Center");
        p1.setLayout(null);
        f=new Font("Arial",Font.BOLD,12);
        labFree.setFont(f);
        p1.add(labFree);
        p1.add(labBezRelease);
        p1.add(labRelease);
        p1.add(labEnterProductKey);
        p1.add(tfSerialno);
        p1.add(tfCDKey);
        p1.add(labPath);
        p1.add(tfInstallationPath);
        p1.add(browse);
        p1.add(buttTrennlinie);
        p1.add(ok);
        p1.add(cancel);

        //initial den Filename anzeigen
        if (tfInstallationPath != null && !bApplication)
            {
            setDialogFields();
            }  
        
        tfInstallationPath.requestFocus();

        //Action-Listener registrieren
        tfCDKey.addActionListener(this);
        ok.addActionListener(this);
        browse.addActionListener(this);
        cancel.addActionListener(this);
        }

    /**
     * Installs an evaluation registration: for each release file it reuses the serial and key
     * stored in hobpk.dat for that product id, or builds a tryout key with serial "0", writes it
     * to the file and stores it together with the path. It then reports the expiry date of the
     * last file handled and, in application mode, exits.
     */
    private void onCancel()
        {
		String sTryoutKey="";
        String fnJTRel=getRelFile(paraFnRel);
        // Without a release file nothing is written to the file or the store; only a message is
        // shown.
        if(fnJTRel==null)
			{
            sRes=res.getString("JTREL_DIR");
            sRes=SubstituteKeyword(sRes);
            arMsg= new String[1]; arMsg[0]=sRes;
            new MessageBoxFrame(res.getString("PRODUCTKEY"),arMsg,false);
			return;
            }
        // JTrelBase receives the path as bytes in the platform default charset.
        byte [] byfnJTRel=fnJTRel.getBytes();
        pJTrel=new JTrelBase(byfnJTRel);

        sCurrentPK= new String[2];
		sCurrentPK[0]=""; sCurrentPK[1]="";  	// serial und keyseinlesen
		int iProductId=pJTrel.getProductID();  	// pj per getter holen 
		// Replaces the empty pair above; getStoredProductKey returns {"",""} when hobpk.dat is
		// missing or has no entry for this id.
		sCurrentPK=getStoredProductKey(iProductId); 
		pJTrel.WriteRelease(m_sRelease,paraRevision); // release, revisionswerte eintragen
		// Serial "0" is the marker that onOK and setDialogFields treat as an evaluation key.
		if(sCurrentPK[0].length()==0) // noch keine serialnumber im Store
			{
			sTryoutKey=pJTrel.BuildTryoutCDKey(1,paraTryoutComponents);
			sCurrentPK[0]="0"; sCurrentPK[1]=sTryoutKey;
			Log.ds_log.m_log(null,800,"ProductID ="+iProductId+  
							 "Tryout-Key="+sTryoutKey,new Integer(12),null);
			}
        else
			{
			Log.ds_log.m_log(null,800,"previous Tryout Key used.",new Integer(13),null);
			// A pair already on record is written into the release file again, so repeated cancels
			// keep the same tryout key instead of building a new one.
			pJTrel.writeProductKey(sCurrentPK[0],sCurrentPK[1]);
			}
		putProductKeyToStore(iProductId,sCurrentPK);  
		putAppPathToStore(iProductId); // Werte in den Store schreiben zum spaeteren Auslesen
        setDialogFields();            // Felder mit neuen Inhalten fuellen
		// The second file is processed only when named; if it cannot be found it is skipped
		// without a message.
		if(paraFnRel1.length()>0)
			{
            fnJTRel=getRelFile(paraFnRel1);
            if(fnJTRel!=null)
				{
                byfnJTRel=fnJTRel.getBytes();
                pJTrel=new JTrelBase(byfnJTRel);
                pJTrel.WriteRelease(m_sRelease,paraRevision);
				iProductId=pJTrel.getProductID();
				sCurrentPK=getStoredProductKey(iProductId);
				if(sCurrentPK[0].length()==0)
					{
					sTryoutKey=pJTrel.BuildTryoutCDKey(1,paraTryoutComponents);
					sCurrentPK[0]="0"; sCurrentPK[1]=sTryoutKey;
					}
				else
					{
					Log.ds_log.m_log(null,800,"previous Tryout Key used.",new Integer(14),null);
					pJTrel.writeProductKey(sCurrentPK[0],sCurrentPK[1]);
					}
				putProductKeyToStore(iProductId,sCurrentPK);
				putAppPathToStore(iProductId);
                }
            }
		
		// When the second file was processed, pJTrel refers to it, so the expiry shown is that
		// file's.
		if(pJTrel!=null) // Ablaufmeldung!
			{
			int iRemainingDays=pJTrel.getRemainingDays();
			boolean bExpired;
			// Zero or negative remaining days count as expired; the flag is passed as
			// MessageBoxFrame's third argument.
			if(iRemainingDays>0)
				{
				bExpired=false;
				sRes=res.getString("TRYOUT_UNTIL");
				}
			else
				{
				bExpired=true;
				sRes=res.getString("TRYOUT_EXPIRED");
				}
			sRes=sRes+pJTrel.getExpiringDate();

            arMsg= new String[1]; arMsg[0]=sRes;
            new MessageBoxFrame(res.getString("PRODUCTKEY"),arMsg,bExpired);
            }
			
		// In application mode the frame is closed and the process ends right after the message box
		// is created.
		if (bApplication)
			{
			AppletFrame.dispose();
            System.exit(0);
            }         
        }

    /**
     * Checks the entered serial and key against the release file, writes them and the release
     * there on success, and repeats with the values read back for the optional second file. Each
     * failure shows a message, or logs it when paraSuppressDlg is set, and returns leaving the
     * dialog open.
     */
    private void onOK()
        {
		String fnJTRel="";
		String sCDKey="";
		String sSerialno="";
		
        sSerialno=tfSerialno.getText().trim();
        try
			{
            // Serial must parse as an int after trimming: " 42 " passes, while "", "4a" or
            // "3000000000" (above Integer.MAX_VALUE) fail.
            Integer.valueOf(sSerialno);
            }
        catch (NumberFormatException e)
			{
            arMsg= new String[1]; arMsg[0]=res.getString("PRODUCTKEY_ILLEGAL");
            if(!paraSuppressDlg)new MessageBoxFrame(res.getString("PRODUCTKEY"),arMsg,false);
			else Log.ds_log.m_log(null,800,"ProductKey-onOK: "+arMsg[0],new Integer(15),null);
            return;
            }

        sCDKey=tfCDKey.getText().trim();
        // Locale.ENGLISH keeps the upper-casing independent of the default locale, so "i" always
        // becomes "I".
        sCDKey=sCDKey.toUpperCase(Locale.ENGLISH);      //nur Grossbuchstaben

        fnJTRel=getRelFile(paraFnRel);
        if(fnJTRel==null)
			{
			sRes=res.getString("JTREL_DIR");
            sRes=SubstituteKeyword(sRes);
            arMsg= new String[1]; arMsg[0]=sRes;
            if(!paraSuppressDlg)new MessageBoxFrame(res.getString("PRODUCTKEY"),arMsg,false);
			else Log.ds_log.m_log(null,800,"ProductKey-onOK: "+arMsg[0],new Integer(16),null);
            return;
            }

        byte [] byfnJTRel=fnJTRel.getBytes();
        pJTrel=new JTrelBase(byfnJTRel);
		boolean bPKok=false;
		// A result above zero is used as the product id; zero or less gives the wrong-key message.
		int iProductId=pJTrel.checkProductKey(sSerialno,sCDKey);
		if(iProductId>0)
			{
			if(pJTrel.isValidProductId(iProductId))
				{
				pJTrel.WriteRelease(m_sRelease,paraRevision);
				// bPKok becomes true only here and decides whether the second-file and exit steps
				// run.
				bPKok=pJTrel.writeProductKey(sSerialno,sCDKey);
				if(bPKok)
					{
					// For serial "0" the pair is also stored per product id so that onCancel later
					// reuses it, and the message shows the expiry date.
					if(sSerialno.compareTo("0")==0) // evaluation: nur bis zum ende
						{
						sCurrentPK= new String[2];
						sCurrentPK[0]=sSerialno; sCurrentPK[1]=sCDKey;
						putProductKeyToStore(iProductId,sCurrentPK);
						sRes=res.getString("TRYOUT_UNTIL");
						sRes=sRes+pJTrel.getExpiringDate();
						}
					else sRes=res.getString("PRODUCTKEY_OK");
					}
				else sRes=res.getString("JTREL_DIR");
				sRes=SubstituteKeyword(sRes);
				arMsg= new String[1]; arMsg[0]=sRes;
				if(!paraSuppressDlg)new MessageBoxFrame(res.getString("PRODUCTKEY"),arMsg,false);
				else Log.ds_log.m_log(null,800,"ProductKey-onOK: "+arMsg[0],new Integer(17),null);
				}
			else
				{
				sRes=res.getString("ID_DOESNOTFIT");
				sRes=SubstituteKeyword(sRes);
				arMsg= new String[1]; arMsg[0]=sRes;
				if(!paraSuppressDlg)new MessageBoxFrame(res.getString("PRODUCTKEY"),arMsg,false);
				else Log.ds_log.m_log(null,800,"ProductKey-onOK: "+arMsg[0],new Integer(18),null);
				}
			}
		else
			{
			sRes=res.getString("PRODUCTKEY");
			sRes=SubstituteKeyword(sRes);
            arMsg= new String[1];
            arMsg[0]=res.getString("PRODUCTKEY_WRONG");
			if(!paraSuppressDlg)new MessageBoxFrame(sRes,arMsg,false);
			else Log.ds_log.m_log(null,800,"ProductKey-onOK: "+arMsg[0],new Integer(19),null);
            }
        // After success the serial, key and release are read back from the release file, so the
        // second file receives the values the first one holds.
        if(bPKok)                           // wenn ok, dann in anderen Verzeichnissen auch speichern
			{
			iProductId=pJTrel.getProductID();// pj per getter holen um die entsprechende comb offserialnr + key weitergeben zu koennen
			sSerialno=pJTrel.getSerialNumber();
			sCDKey=pJTrel.getCDKey();
			m_sRelease=pJTrel.getRelease();	// release merken, weil auf dem ProductKey dialog angezeigt
			labRelease.setText(m_sRelease);
			putAppPathToStore(iProductId); 	// Werte in den Store schreiben
			if(paraFnRel1.length()>0)
				{
                fnJTRel=getRelFile(paraFnRel1);
                if(fnJTRel!=null)
					{
                    byfnJTRel=fnJTRel.getBytes();
                    pJTrel=new JTrelBase(byfnJTRel);
					// The second file is checked with the same pair; if its product id does not
					// match, a message is shown but the first file stays registered.
					iProductId=pJTrel.checkProductKey(sSerialno,sCDKey);
					if(iProductId>0)
						{
						if(pJTrel.isValidProductId(iProductId))
							{
							pJTrel.WriteRelease(m_sRelease,paraRevision); // release und revision eintragen
							pJTrel.writeProductKey(sSerialno,sCDKey);     // serLnr und Key eintragen 
							if(sSerialno.compareTo("0")==0)				// evaluation: Key im Store merken
								{
								sCurrentPK[0]=sSerialno; sCurrentPK[1]=sCDKey;
								putProductKeyToStore(iProductId,sCurrentPK);
								}
							putAppPathToStore(iProductId);			// Appl Path eintragen
							}
						else 
							{
                            // MessageBox ID does not match
                            arMsg= new String[1]; arMsg[0]="invalid!";
							if(!paraSuppressDlg)new MessageBoxFrame("ProductId",arMsg,false);
							else Log.ds_log.m_log(null,800,"ProductKey-onOK: "+arMsg[0],new Integer(20),null);
                            }
						}
                    }
                }
            // Exit happens only after a successful registration; any failure above keeps the
            // application running.
            if (bApplication)
				{
				AppletFrame.dispose();
        		System.exit(0);
                }           
            }
        }
        
    /**
     * Reads serial, key, release and product name from the release file under the current path and
     * shows them. A serial other than "0" counts as registered and is displayed, ending the
     * process when paraSuppressDlg is set; serial "0" clears both fields. Returns without change
     * when no release file is found.
     */
    void setDialogFields()
        {
		String fnJTRel="";
		String sCDKey="";
		String sSerialno="";
		String sProductName="";
		
        fnJTRel=getRelFile(paraFnRel);
        if(fnJTRel==null) return;
        byte [] byfnJTRel=fnJTRel.getBytes();
        pJTrel=new JTrelBase(byfnJTRel);

		sSerialno=pJTrel.getSerialNumber();
		sCDKey=pJTrel.getCDKey();
		m_sRelease=pJTrel.getRelease();
		sProductName=pJTrel.getProductName();
		if(sSerialno.compareTo("0")!=0)
			{
			tfSerialno.setText(sSerialno);
			tfCDKey.setText(sCDKey);
			if(paraSuppressDlg)
				{
				Log.ds_log.m_log(null,800,"cdkey already exists.",new Integer(21),null);
        		System.exit(0);
				}
			}
        else
			{
			tfSerialno.setText("");
			tfCDKey.setText("");
			}

        labRelease.setText(m_sRelease);
		// The product name from the release file is used only when none was given, and the labels
		// holding %PRODUCT% are rebuilt with it; once set to a non-empty name it is not replaced
		// on later calls.
		if(paraProductName.length()<1)
			{
			paraProductName=sProductName;
			String sRes=res.getString("FREE");
			sRes=SubstituteKeyword(sRes);
			labFree.setText(sRes);
			sRes=res.getString("ENTER_PATH");
			sRes=SubstituteKeyword(sRes);
			labPath.setText(sRes);
            }
        }
        
    /**
     * Resolves a release file name against the installation path, returning the full path or null
     * if nothing exists there. With path "C:\App" and name "x.rel" it tries "C:\App\lib\x.rel",
     * then "C:\App\x.rel". A name with ':' at index 1 is tried as given first, then appended to
     * the directory.
     */
    String getRelFile(String sRelFile)
        {
        String fnRelPath;
        String fnRel=tfInstallationPath.getText();
        // A separator is appended unless already present; an empty path stays empty, so the name
        // then resolves against the working directory.
        if(fnRel.length()>0 && fnRel.charAt(fnRel.length()-1)!=sFileSeparator.charAt(0))
            fnRel=fnRel+sFileSeparator;
        fnRelPath=fnRel;
        
        // Only the drive-letter form counts as absolute; a name starting with "/" is still put
        // below lib.
        if(sRelFile.length()>1 && sRelFile.charAt(1)==':')
        	fnRel=sRelFile;
        else fnRel=fnRel+"lib"+sFileSeparator+sRelFile;
        
        File file=new File(fnRel);
        if(!(file.exists()) || fnRel.indexOf(sRelFile,0)<0)
			{
            fnRel=fnRelPath+sRelFile;   // look, if lib directory is different
            }

        file=new File(fnRel);
        if(!(file.exists()) || fnRel.indexOf(sRelFile,0)<0)
			{
			Log.ds_log.m_log(null,800,"file doesn't exist: "+fnRel,new Integer(22),null);
            fnRel=null;
            }
        return(fnRel);
        }

	/**
	 * Lets the user pick the installation directory and then refreshes the fields from it. The
	 * Swing chooser runs later on the event dispatch thread, so this method returns before a
	 * choice is made, and the catch covers only the scheduling, not errors inside run.
	 */
	void onBrowse() 
		{
		sRes=res.getString("SEARCH_PATH");
		sRes=SubstituteKeyword(sRes);
		
		installationDirectory=getParameter("InstallationPath");
		        
		try
			{
			SwingUtilities.invokeLater(
			new Runnable()
				{
				public void run()
					{
					JFileChooser fileChooser=new JFileChooser(".");
					fileChooser.setMultiSelectionEnabled(false);
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int status=fileChooser.showOpenDialog(null);
					if(status==JFileChooser.APPROVE_OPTION)
						{
						File selDir=fileChooser.getSelectedFile();
						if(selDir!=null)
							{
							tfInstallationPath.setText(selDir.getPath());
							setDialogFields();
							}
						}
					}
			});
			}
		catch(Throwable e)
			{
			// The AWT dialog opens at the InstallationPath parameter and takes only the directory
			// of the chosen file.
			FDialog=new FileDialog(new Frame(),sRes,FileDialog.LOAD);
			FDialog.setDirectory(installationDirectory);
			FDialog.setFilenameFilter(new myFilter());
			FDialog.setFile("*.*");
			FDialog.setVisible(true);

			if (FDialog.getDirectory() != null)
				{
				tfInstallationPath.setText(FDialog.getDirectory());
				setDialogFields();
				}
			}
		}

   /**
    * Button commands default to their labels, so they are compared with the same resource strings
    * used to create the buttons; all four tests run for every event.
    */
   public void actionPerformed(ActionEvent evt)
        {
        String arg = evt.getActionCommand();
        if (arg.equals(res.getString("BROWSE"))) onBrowse();
        if (arg.equals(res.getString("OK"))) onOK();
        if (arg.equals(res.getString("CANCEL"))) onCancel();
        // Enter in the key field reports the field text as command, so it triggers onOK as well.
        if (tfCDKey!=null && arg.equals(tfCDKey.getText())) onOK();
        }         
    
    /**
     * Replaces every occurrence of %PRODUCT% with paraProductName, scanning again after each
     * replacement until none is left. With name "X", "Register %PRODUCT%." becomes "Register X.";
     * with an empty name the placeholder simply disappears.
     */
    String SubstituteKeyword(String szItem)
		{
		String sHead="";
		String sReplacement="";                        
		String szKeyName="";
		String szKeyWord="";
        int nPosition=-1;
		boolean bKeywordFound=true;
		String szTemp=szItem;                        
		
		while (bKeywordFound)                                        
			{                
			szKeyName=paraProductName;
			szKeyWord="%PRODUCT%";
		
			nPosition=szTemp.indexOf(szKeyWord);
			if(nPosition<0) szKeyName="";   // keywords are just one - no combined
			if(nPosition > -1)                                                        
				{                                                        
				bKeywordFound=true;
				sHead=szTemp.substring(0,nPosition);
				sReplacement=szKeyName;
				String sTail=szTemp.substring(nPosition+szKeyWord.length(),szTemp.length());
				szTemp=sHead+sReplacement+sTail;
			    }    
			else bKeywordFound=false;
			}        
		    return szTemp;
		  }                

	/**
	 * Read-modify-write of hobpk.dat: existing entries are loaded, "<id>_Serial" and "<id>_Key"
	 * are set (for id 7, "7_Serial" and "7_Key"), and the whole set is written back. A missing or
	 * unreadable file is logged and the rewritten file then holds only what this call adds.
	 */
	private void putProductKeyToStore(int iProductId,String [] sProductKey)
		{
		String sItem="";
			
        String sFileSeparator =System.getProperty("file.separator");
		Properties props=new Properties();
        String propsFileName="";                       // application mode
        propsFileName=System.getProperty("user.home")+sFileSeparator+"hobpk.dat";
        try (FileInputStream in = new FileInputStream(propsFileName))
			{
			props.load(in);
            } 
		catch(IOException e) 
			{
			Log.ds_log.m_log(null,800,"Exception",new Integer(1),e);
            } 

		sItem=iProductId+"";
		props.put(sItem+"_Serial",sProductKey[0]);
		props.put(sItem+"_Key",sProductKey[1]);
		try (FileOutputStream out = new FileOutputStream(propsFileName))
            {
            props.store(out,"PK settings");
            }
        catch(IOException e) 
            {
			Log.ds_log.m_log(null,800,"cannot save properties."+propsFileName+" Exception:"+e,new Integer(2),e);
			}
		}

	/**
	 * Stores the installation path as "<id>_AppPath" in hobpk.dat with the same load-and-rewrite
	 * steps as putProductKeyToStore.
	 */
	private void putAppPathToStore(int iProductId)
		{
		String sItem="";
			
        String sFileSeparator =System.getProperty("file.separator");
		Properties props=new Properties();
        String propsFileName="";                       // application mode
        propsFileName=System.getProperty("user.home")+sFileSeparator+"hobpk.dat";
        try (FileInputStream in = new FileInputStream(propsFileName))
			{
			props.load(in);
            } 
		catch(IOException e) 
			{
			Log.ds_log.m_log(null,800,"Exception",new Integer(3),e);
            } 

		sItem=iProductId+"";
		String sAppPath=tfInstallationPath.getText();
// cut appPath off before "www"
		int pos=sAppPath.indexOf("www");
		// Everything from the character before "www" is dropped: "C:\App\www\x" gives pos 7 and
		// keeps "C:\App"; a "www" at index 3 or lower leaves the path whole.
		if(pos>3) sAppPath=sAppPath.substring(0,pos-1);
		props.put(sItem+"_AppPath",sAppPath);
		try (FileOutputStream out = new FileOutputStream(propsFileName))
            {
            props.store(out,"PK settings");
            }
        catch(IOException e) 
            {
			Log.ds_log.m_log(null,800,"cannot save properties."+propsFileName+" Exception:"+e,new Integer(4),e);
			}
        }

	/**
	 * Returns {serial, key} for the product id from hobpk.dat, each "" when the entry or the file
	 * is missing.
	 */
	private String[] getStoredProductKey(int iProductId)
		{
		String sItem="";
		String [] sReturn={"",""};
		
        String sFileSeparator =System.getProperty("file.separator");
		Properties props=new Properties();
        String propsFileName="";                       // application mode
        propsFileName=System.getProperty("user.home")+sFileSeparator+"hobpk.dat";
        try (FileInputStream in = new FileInputStream(propsFileName))
			{
			props.load(in);

			sItem=iProductId+"";
			sReturn[0]=props.getProperty(sItem+"_Serial","");
			sReturn[1]=props.getProperty(sItem+"_Key","");
            } 
		catch(IOException e) 
			{
			Log.ds_log.m_log(null,800,"Exception",new Integer(5),e);
            } 
		return(sReturn);
        }

    /**
     * Runs once the peer exists, filling the fields in both modes. Given serial and key parameters
     * are copied in and, with paraSuppressDlg set, submitted unattended through onOK;
     * setDialogFields runs first and then already ends the process when a serial other than "0" is
     * present. The flag is cleared afterwards so later actions show dialogs, and a given release
     * parameter overrides the label.
     */
    public void addNotify()
        {
        super.addNotify();
        if (tfInstallationPath!=null)
			{
            setDialogFields();
			if(paraSerialNo.length()>0&&paraPID.length()>0) // Serial und Keyverwaltung ohne Dialog uebernehmen
				{
				tfSerialno.setText(paraSerialNo);
				tfCDKey.setText(paraPID);
				if(paraSuppressDlg)
					{
					onOK();
					paraSuppressDlg=false;
					}
				}
			paraSuppressDlg=false;
			if(paraRelease.length()>0)
				labRelease.setText(paraRelease);
			}
        }

	/**
	 * Turns the document base URL path into a native directory path. On Windows
	 * "/C|/app/page.html" becomes "\C|\app\page.html", the leading separator is skipped, the text
	 * up to the last separator is "C|\app", and '|' becomes ':' giving "C:\app". A path without a
	 * further separator yields "".
	 */
	String getAppletPath()
		{                                                        
		URL myUrl=getDocumentBase();            // sourceDir als Url holen
		String sSourceDirSlash=myUrl.getFile();
		String sFullQualified=sSourceDirSlash.replace('/',cFileSeparator);
		int iStartIndex=0;                      // wg Slash offset
		if(sFullQualified.charAt(0)==cFileSeparator) iStartIndex=1;
		int iEndIndex=sFullQualified.lastIndexOf(cFileSeparator);                
		if(iEndIndex<iStartIndex) iEndIndex=iStartIndex;
		String sTemp=sFullQualified.substring(iStartIndex,iEndIndex);
		String sAppletPath=sTemp.replace('|',':');
		return(sAppletPath);
		}

	}
