/*
 * Builds a MessageBox owned by this frame, places it at 200,200 and shows it; being modal, this
 * blocks until it closes.
 */
package hob.jpkey;

import java.awt.Frame;

@SuppressWarnings("serial")
class MessageBoxFrame extends Frame {

	public MessageBoxFrame(String sHeader,String[] sMessage, boolean bExpired) { 

	MessageBox msgBox = new MessageBox(this,sHeader, sMessage,bExpired);

	msgBox.getLocation();

    msgBox.setLocation(200, 200);
   
    msgBox.setVisible(true);
    
  }
  

}
