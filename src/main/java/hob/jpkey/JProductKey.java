/*
 * Provides a command-line entry point that hands a new JProductKeyApplet, a 440 by 310 size and
 * the arguments to AppletFrame.
 */
package hob.jpkey;

/**************************************************************************
* klasse   : JProductKey
* funktion : implementiert Produktschluessel-Kommunikation
*
***************************************************************************/
public class JProductKey extends JProductKeyApplet 
	{
	public static void main(String[] args) 
		{
		new AppletFrame(new JProductKeyApplet(),440,310, args);
		}
	}
