package hob.jpkey;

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

/**************************************************************************
* klasse   : AppletFrame
* funktion : runs the product key applet as an application in a frame;
*            the arguments NAME=VALUE are its parameters
*
***************************************************************************/
@SuppressWarnings({"serial", "removal"})
public class AppletFrame extends Frame implements AppletStub
	{
	private HashMap<String,String> params=new HashMap<String,String>();

	/**
	 * Hands the arguments to the applet as its parameters, runs init, then shows the applet in
	 * this frame with the given size and runs start. Closing the window ends the program.
	 */
	public AppletFrame(JProductKeyApplet applet, int iWidth, int iHeight, String[] args)
		{
		for (int i=0; i<args.length; i++)
			{
			int iPos=args[i].indexOf('=');
			if(iPos>0) params.put(args[i].substring(0,iPos),args[i].substring(iPos+1));
			}
		applet.setStub(this);
		applet.bApplication=true;
		applet.AppletFrame=this;
		applet.paraAppPath=getParameter("InstallationPath",applet.paraAppPath);
		applet.paraProductName=getParameter("PRODUCTNAME",applet.paraProductName);
		applet.paraFnRel=getParameter("RELFILE",applet.paraFnRel);
		applet.paraFnRel1=getParameter("RELFILE1",applet.paraFnRel1);
		applet.paraRelease=getParameter("RELEASE",applet.paraRelease);
		applet.paraRevision=getParameter("REVISION",applet.paraRevision);
		if(getParameter("TRYOUTCOMPONENTS")!=null)
			applet.paraTryoutComponents=Integer.parseInt(getParameter("TRYOUTCOMPONENTS"));
		applet.paraSerialNo=getParameter("SERIALNO",applet.paraSerialNo);
		applet.paraPID=getParameter("PID",applet.paraPID);
		applet.paraSuppressDlg="true".equalsIgnoreCase(getParameter("SUPPRESSDLG"));

		// init before the frame becomes displayable: addNotify uses the fields init creates
		applet.init();
		add(applet,BorderLayout.CENTER);
		setTitle(applet.sTitle);
		setSize(iWidth,iHeight);
		addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent e)
				{
				dispose();
				System.exit(0);
				}
			});
		// shown on the event thread: a silent registration in the applet's addNotify disposes
		// this frame, which would wait there for the tree lock that showing holds
		EventQueue.invokeLater(new Runnable()
			{
			public void run()
				{
				setVisible(true);
				applet.start();
				}
			});
		}

	private String getParameter(String sName, String sDefault)
		{
		String sValue=getParameter(sName);
		return sValue==null ? sDefault : sValue;
		}

	public String getParameter(String sName)
		{
		return params.get(sName);
		}

	public boolean isActive()
		{
		return true;
		}

	public URL getDocumentBase()
		{
		try
			{
			return new File(System.getProperty("user.dir")).toURI().toURL();
			}
		catch(MalformedURLException e)
			{
			return null;
			}
		}

	public URL getCodeBase()
		{
		return getDocumentBase();
		}

	public AppletContext getAppletContext()
		{
		return null;
		}

	public void appletResize(int iWidth, int iHeight)
		{
		setSize(iWidth,iHeight);
		}
	}
