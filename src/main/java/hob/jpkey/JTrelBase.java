package hob.jpkey;

import hob.tools.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Description: Package: hob.jpkey <br>
 * Class: JTrelBase <br>
 * Description: <br>
 * content - handles jtrel-release-files<br>
 * methods - write Release or cd-key to the release-file <br>
 * read values from the release-file
 **/
public class JTrelBase {
    private String ENCISO8859 = "ISO-8859-1";

    private String m_JTrelFilename = null; // release-filename on client
    private RandomAccessFile JTrelFile = null; // Fileobject
    private DataInputStream m_dinJTRel = null;

    private byte[] m_byarJTRel; // read the content of file, eventually - convert to inbytestream
    private byte[] m_byarFileNameJTRel; // content of release A1-data

    private FileWriter TraceWriter = null;

    // CONSTRUCTOR
    /**
     * description put the JTREL-file, incl. content or only an URL into a byte-sized storage for further usage as
     * inbytestreams
     * 
     * @param byarFileNameJTRel
     *            path and the name of the JTREL-file which has to be converted, or a JTREL-file has a content of
     *            bytearray
     */
    public JTrelBase(byte[] byarFileNameJTRel) {
        m_byarJTRel = new byte[500];// new filearray
        m_byarFileNameJTRel = byarFileNameJTRel;

        // data-constructor for existing file 

        if (m_byarFileNameJTRel != null) {
            m_JTrelFilename = new String(m_byarFileNameJTRel);
        }
    }// constr.  

    /**
     * check if cdkey corresponds with serial-number
     * 
     * @param sSerialno
     *            serial number
     * @param sCDKey
     *            cd key
     * @return the product-ID contained in the cd key, 0 if the key is invalid
     */
    public int checkProductKey(String sSerialno, String sCDKey) {
        int i, iReturn = 0;
        String sChecksum, sRetChecksum;
        long lProductID = 0;
        byte[] byTmpCDKey;
        String tmpCDKey1;

        int lenCdKey = sCDKey.length();

        // basic checks

        do {// Block
            // check basics - version-ID, edition, ...
            if (lenCdKey < 3 || sSerialno.length() == 0) {
                iReturn = 0;
                break;
            }//if 

            // replace '%'-character with 'O' 
            try {
                byTmpCDKey = sCDKey.getBytes(ENCISO8859);
            }//try
            catch (UnsupportedEncodingException e) {
                //Exception
                iReturn = 0;
                break;
            }//catch 
            for (i = 0; i < lenCdKey; i++) { // SEARCH for spec. character
                if (byTmpCDKey[i] == 0x25) byTmpCDKey[i] = 79;
            }//for

            // check checksum			
			try {
                tmpCDKey1 = new String(byTmpCDKey, ENCISO8859);
                sChecksum = tmpCDKey1.substring(0, 2);
            }//try
            catch (UnsupportedEncodingException e) {
                //UnsupportedEncodingException
                iReturn = 0;
                break;
            }//catch

            sRetChecksum = Base35Checksum(tmpCDKey1.substring(2), sSerialno); // without edition, with serial-number
            if (sRetChecksum.compareTo(sChecksum) != 0) {
                iReturn = 0;
                break;
            } //if
            // check-serial-number with cd-key

            //check serialnumber
            double ulTmpParse;
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            try {
                // parse the serial number
                Number n = nf.parse(sSerialno);
                ulTmpParse = n.doubleValue();
            }
            catch (ParseException e) {
                //ParseException
                Log.ds_log.m_log(null, 800, "Exception", new Integer(1), e);
            }
            
            //check p-ID
            if (lenCdKey > 9) lProductID = Base35ToDez(tmpCDKey1.substring(3), 3); // new version
            else lProductID = Base35ToDez(tmpCDKey1.substring(2), 2); // old version		

            iReturn = (int) lProductID;
        } while (false);

        return iReturn;
    }//checkProductKey

    /**
     * write the try-out-cd-key to the release-file
     * 
     * @param <I>int</I> iMonth - number of months until the key expires
     * @param <I>int</I> iTryoutComponents - components of the try-out key, the file's components if not positive
     * @return <I> String</I> sTmpCDKey - try-out-cd-key
     */
    public String BuildTryoutCDKey(int iMonth, int iTryoutComponents) {
        long ulX;
        int i, j, iComponents = 0, iImpComponents, iProductId, iStartFilePointer;// for old file
        int iStartFilePointer1, iType; // for new file
        String sTmp, tmpCDKey;
        String tmpCDKey1;
        String sRetChecksum;
        String sTmpAdditionalID, sTmpProductName, sTmpVersion, sTmpRevision, sTmpRelease;
        // open the file at begin and seek to 0, read the integers and strings of the header

        try {
            JTrelFile = new RandomAccessFile(m_JTrelFilename, "rw");
            if (JTrelFile.length() <= 0) {
                Log.ds_log.m_log(null, 800,
                    "File doesn't contain release information: " + m_JTrelFilename, new Integer(12), null);
                return "";
            }
            JTrelFile.seek(0);
            iStartFilePointer = (int) JTrelFile.getFilePointer();
            i = JTrelFile.readInt();
            i = JTrelFile.readInt();
            i = JTrelFile.readInt();
            iProductId = JTrelFile.readInt();
            i = JTrelFile.readInt();
            sTmpVersion = JTrelFile.readUTF(); //  
            sTmpRelease = JTrelFile.readUTF(); //  
            sTmp = JTrelFile.readUTF();
            sTmpRevision = JTrelFile.readUTF();
            iComponents = JTrelFile.readInt();
            if (iTryoutComponents > 0) iComponents = iTryoutComponents;

            // get product information

            sTmpAdditionalID = JTrelFile.readUTF(); //  
            sTmpProductName = JTrelFile.readUTF(); //  
            iType = 1;
            OpenDataInputStream(); // for further usage
            FindTypePosition(iType);

            i = m_dinJTRel.readInt();
            i = m_dinJTRel.readInt();
            sTmp = m_dinJTRel.readUTF();
            j = m_dinJTRel.readInt();
            iImpComponents = m_dinJTRel.readInt();

            NumberFormat nf = NumberFormat.getInstance(Locale.US);

            // build the key: version digit, product-ID, components
            tmpCDKey1 = DezToBase35(1);
            iProductId = getProductID();
            sTmp = DezToBase35(iProductId);
            int digits = sTmp.length();
            tmpCDKey1 = tmpCDKey1.concat(sTmp);
            for (i = digits; i < 3; i++) { // check only the length=3
                sTmp = DezToBase35(0);
                tmpCDKey1 = tmpCDKey1.concat(sTmp);
            }//for i
            iComponents &= 0x000FFFFF; // mask out basic components	
            sTmp = DezToBase35(iComponents);
            digits = sTmp.length();
            tmpCDKey1 = tmpCDKey1.concat(sTmp);
            for (i = digits; i < 4; i++) { // check only the length=4
                sTmp = DezToBase35(0);
                tmpCDKey1 = tmpCDKey1.concat(sTmp);
            }
            tmpCDKey = tmpCDKey1;

            // concat expired date !!!at the end!!! of the tryout-key
            ulX = GetExpiredDate(iMonth);
            sTmp = Long.toString(ulX, 10); // for debug - write the actual date into English formatted string
            tmpCDKey1 = DezToBase35(ulX);
            tmpCDKey = tmpCDKey + tmpCDKey1;

            // concat the checksum- actual whole string!
            sRetChecksum = Base35Checksum(tmpCDKey, "0");
            tmpCDKey = sRetChecksum + tmpCDKey;

            // BuildTryoutCDKey finished, write the header and data in the file
            // write the CDKey to the JTrel-File. 
            JTrelFile.seek(0);
            iStartFilePointer1 = (int) JTrelFile.getFilePointer();

            JTrelFile.writeInt(0); // type 0
            JTrelFile.writeInt(0); // for length
            JTrelFile.writeInt(0); // for checksum
            JTrelFile.writeInt(iProductId); // write product-ID
            JTrelFile.writeInt(1); // write edition for release-server
            JTrelFile.writeUTF(sTmpVersion);
            JTrelFile.writeUTF(sTmpRelease);
            JTrelFile.writeUTF("0"); // important - clear the serialnumber 
            JTrelFile.writeUTF(sTmpRevision);
            JTrelFile.writeInt(iComponents); // read AND wRITE THE BASIC COMPONENTS OF THE CDKEY

            JTrelFile.writeUTF(sTmpAdditionalID);
            JTrelFile.writeUTF(sTmpProductName);

            WriteLengthAndChecksum(iStartFilePointer1, 96);

            iStartFilePointer1 = (int) JTrelFile.getFilePointer(); // should be at the end of the file
            iType = 1;
            JTrelFile.writeInt(iType); // write the header of the 0x01 element
            JTrelFile.writeInt(0);
            JTrelFile.writeInt(0);
            JTrelFile.writeUTF(tmpCDKey);
            JTrelFile.writeInt(0);
            JTrelFile.writeInt(iImpComponents);

            WriteLengthAndChecksum(iStartFilePointer1, 48); // 0x01 element
            JTrelFile.close();

        }// try
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000,
                "Caught IOException 'BuildTryoutCDKey()': " + e, new Integer(13), e);
            return "";
        } //catch
        return tmpCDKey;
    }//BuildTryoutCDKey


    /**
     * set the cd-key and serialnumber to the release file and check geometric checksum
     * 
     * @param sSerialno
     *            serial number
     * @param sCDKey
     *            cd key
     * @return true if the key has been written
     */
    public boolean writeProductKey(String sSerialno, String sCDKey) {
        // parameters - CDKey, ser-no.
        double ulTmpParse = 0;
        long lLizensen = 0;
        int i, j, iNewComponents = 0, iCurrentComponents = 0, iImpComponentMask, iStartFilePointer, iRelProductId, lTryoutComponents = 0;
        int iType, iStartFilePointer1, iKeyVersion;
        String sChecksum, sPrevCDKey, sRetChecksum;
        byte[] byTmpCDKey;

        String sTmpAdditionalID, sTmpProductName, sTmpVersion, sTmpRelease, sTmpRevision, tmpCDKey1, sTmpSerial;

        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        //----------------------------------check-----------------------------
        int lenCdKey = sCDKey.length();

        // basic checks
        do {// Block
            // check basics - edition, version-ID, ...
            if (lenCdKey < 3 || sSerialno.length() == 0) {
                return false;
            }//if
            // replace '%'-character with 'O' 
            try {
                byTmpCDKey = sCDKey.getBytes(ENCISO8859);
            }
            catch (UnsupportedEncodingException e) {
                //UnsupportedEncodingException			
                Log.ds_log.m_log(null, 1000, "Exception", new Integer(14), e);
                return false;
            }

            for (i = 0; i < lenCdKey; i++) // SEARCH for spec. character
            if (byTmpCDKey[i] == 0x25) byTmpCDKey[i] = 79;

				// check the checksum				
				try {
                tmpCDKey1 = new String(byTmpCDKey, ENCISO8859);
                sChecksum = tmpCDKey1.substring(0, 2);
            }//		try
            catch (java.io.UnsupportedEncodingException e) {
                //UnsupportedEncodingException
                Log.ds_log.m_log(null, 1000, "Exception", new Integer(15), e);
                return false;
            }//catch

            sRetChecksum = Base35Checksum(tmpCDKey1.substring(2), sSerialno); // without edition, with serial
            if (sRetChecksum.compareTo(sChecksum) != 0) {
                //wrong checksum
                Log.ds_log.m_log(null, 800, "wrong checksum", new Integer(43), null);
                return false;
            } //if

            //check serialnumber

            try {
                // parse the serial number
                Number n = nf.parse(sSerialno);
                ulTmpParse = n.doubleValue();
            }
            catch (ParseException e) {
                //ParseException
                ulTmpParse = 0;
            }

            iKeyVersion = (int) Base35ToDez(tmpCDKey1.substring(2), 1);
            switch (iKeyVersion) {
            case 1:
            {
                j = (int) Base35ToDez(tmpCDKey1.substring(3), 3);
                if (ulTmpParse > 0) {
                    iNewComponents = (int) Base35ToDez(tmpCDKey1.substring(6), 4);
                    iNewComponents &= 0x000FFFFF; // mask out basic components
                    long digits35 = tmpCDKey1.length() - 10;
                    lLizensen = Base35ToDez(tmpCDKey1.substring(10), (int) digits35);
                }//if
                break;
            }
            case 2:
                break;

            default:
                Log.ds_log.m_log(null, 800, "invalid product key version!", new Integer(42), null);
                break;
            }//switch
            //-----------------------check---------------------------------------------

            // open the file at begin and seek to 0, read the integers and strings of the header
            try {
                JTrelFile = new RandomAccessFile(m_JTrelFilename, "rw");
                if (JTrelFile.length() <= 0) {
                    Log.ds_log.m_log(null, 800, "File doesn't contain release information: " + m_JTrelFilename, new Integer(41), null);
                    return false;
                }
                JTrelFile.seek(0);
                iStartFilePointer = (int) JTrelFile.getFilePointer();
                i = JTrelFile.readInt();
                i = JTrelFile.readInt();
                j = JTrelFile.readInt();
                iRelProductId = JTrelFile.readInt();
                i = JTrelFile.readInt();
                sTmpVersion = JTrelFile.readUTF();
                sTmpRelease = JTrelFile.readUTF();
                sTmpSerial = JTrelFile.readUTF();
                sTmpRevision = JTrelFile.readUTF();
                lTryoutComponents = JTrelFile.readInt();
                // get product information
                sTmpAdditionalID = JTrelFile.readUTF();
                sTmpProductName = JTrelFile.readUTF();

                iType = 1;
                OpenDataInputStream(); // for further usage
                FindTypePosition(iType);

                i = m_dinJTRel.readInt();
                i = m_dinJTRel.readInt();
                sPrevCDKey = m_dinJTRel.readUTF();
                iCurrentComponents = m_dinJTRel.readInt();
                iImpComponentMask = m_dinJTRel.readInt();

                // if the previous cd-key doesn't contain any components set  new components
                // or the previous cd-key has been used with new serial-number (tryout-cdkey), e.g.
                if (iCurrentComponents == 0 && sTmpSerial.indexOf("0") < 0 && sPrevCDKey.length() > 9) {
                    // take the components from the previous key
                    lenCdKey = sPrevCDKey.length(); 
                    // replace '%'-character with 'O' 
					try {
                        byTmpCDKey = sPrevCDKey.getBytes(ENCISO8859);
                    }
                    catch (UnsupportedEncodingException e) {
                        //UnsupportedEncodingException
                        System.out.println("UnsupportedEncodingException: " + e);
                        return false;
                    }					
						
					for (i=0; i<lenCdKey; i++)                        // SEARCH for spec. character
                    if (byTmpCDKey[i] == 0x25) byTmpCDKey[i] = 79;

					// rebuild the key string				
					try {
                        tmpCDKey1 = new String(byTmpCDKey, ENCISO8859);
                    }
                    catch (java.io.UnsupportedEncodingException e) {
                        //UnsupportedEncodingException
                        System.out.println("UnsupportedEncodingException: " + e);
                        return false;
                    }					
						
					iCurrentComponents = (int) Base35ToDez(tmpCDKey1.substring(6), 4);					
                    iCurrentComponents &= 0x000FFFFF; // mask out basic components
                }

                JTrelFile.seek(0);
                iStartFilePointer1 = (int) JTrelFile.getFilePointer();
                JTrelFile.writeInt(0); // type 0
                JTrelFile.writeInt(0); // for length
                JTrelFile.writeInt(0); // for checksum
                JTrelFile.writeInt(iRelProductId); // write product-ID
                JTrelFile.writeInt((int) lLizensen);
                JTrelFile.writeUTF(sTmpVersion);
                JTrelFile.writeUTF(sTmpRelease);
                JTrelFile.writeUTF(sSerialno); // important - set the serialnumber
                JTrelFile.writeUTF(sTmpRevision);
                JTrelFile.writeInt(lTryoutComponents); // write HEX-components from the tryout-version  

                // writing actual version and product-ID from previous JTrelFile
                JTrelFile.writeUTF(sTmpAdditionalID);
                JTrelFile.writeUTF(sTmpProductName);
                WriteLengthAndChecksum(iStartFilePointer1, 96);

                iStartFilePointer1 = (int) JTrelFile.getFilePointer(); // should be at the end of the file
                iType = 1;
                JTrelFile.writeInt(iType); // write the header of the 0x01 element
                JTrelFile.writeInt(0);
                JTrelFile.writeInt(0);
                JTrelFile.writeUTF(sCDKey);

                // iNewComponents contains the basic&module components, and 
                // iCurrentComponents the DB-Komponents from previous cd-key 
                // logical OR between them
                iCurrentComponents |= iNewComponents;
                JTrelFile.writeInt(iCurrentComponents);

                JTrelFile.writeInt(iImpComponentMask);
                WriteLengthAndChecksum(iStartFilePointer1, 48); // 0x01 element
                JTrelFile.close();
            }// try		
            catch (IOException e) {
                Log.ds_log.m_log(null, 1000, "Exception", new Integer(16), e);
                return false;
            } //catch
            return true;
        } while (false); //Block		
    }//writeProductKey

    /**
     * description write the Release and Revision into the JTREL-file
     * 
     * @param <S>string</S>
     *            sRelease - Release of product (A1)
     * @param <S>string</S>
     *            sRevision - Revision of product, the stored one is kept if null
     * @return <I>bool</I> <br>
     *         true - correct writing<br>
     *         false - any error (with openingfile, incorrect content - like 0 bytes, etc.) result in incorrect data in
     *         jtrelfile
     */
    public boolean WriteRelease(String sRelease, String sRevision) {

        String sTmpAdditionalID, sTmpProductName, sTmpVersion, sTmpRevision, sTmpSerial;
        int iTmpProductId, iTmpLizensen, iTmpKomponenten, iStartFilePointer;

        if (sRelease == null) return false;

        try {
            JTrelFile = new RandomAccessFile(m_JTrelFilename, "rw");

            JTrelFile.seek(0);
            iStartFilePointer = (int) JTrelFile.getFilePointer();
            int majorver = JTrelFile.readInt();
            majorver = JTrelFile.readInt();
            majorver = JTrelFile.readInt();
            iTmpProductId = JTrelFile.readInt();
            iTmpLizensen = JTrelFile.readInt();
            sTmpVersion = JTrelFile.readUTF(); //  
            JTrelFile.readUTF(); //  for REVERSE COMPABILITY
            sTmpSerial = JTrelFile.readUTF();
            sTmpRevision = JTrelFile.readUTF(); //  
            iTmpKomponenten = JTrelFile.readInt();
            sTmpAdditionalID = JTrelFile.readUTF(); //  
            sTmpProductName = JTrelFile.readUTF(); //  
            JTrelFile.seek(0);
            iStartFilePointer = (int) JTrelFile.getFilePointer();

            JTrelFile.writeInt(0); // type 0
            JTrelFile.writeInt(0); // for length
            JTrelFile.writeInt(0); // for checksum
            JTrelFile.writeInt(iTmpProductId); // write product-ID
            JTrelFile.writeInt(iTmpLizensen);
            JTrelFile.writeUTF(sTmpVersion);
            JTrelFile.writeUTF(sRelease); // A1-release
            JTrelFile.writeUTF(sTmpSerial); // keep the serialnumber
            if (sRevision != null) sTmpRevision = sRevision;
            JTrelFile.writeUTF(sTmpRevision);
            JTrelFile.writeInt(iTmpKomponenten);
            // writing actual version and product-ID from previous JTrelFile
            JTrelFile.writeUTF(sTmpAdditionalID);
            JTrelFile.writeUTF(sTmpProductName); //  
            WriteLengthAndChecksum(iStartFilePointer, 96);
            // write the checksum
            JTrelFile.close();
        } // try

        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Exception", new Integer(17), e);
            return false;
        }//catch    

        return true;
    }//WriteRelease

    /**
     * description read the cdkey from the jtrel-file
     * 
     * @return <I>S</I> - cd-key, empty if the checksum is wrong
     */
    public String getCDKey() {
        String sReturn = "";
        int iType;

        if (!checkChecksum(1)) return sReturn;
        try {
            OpenDataInputStream(); // for further usage
            iType = 1;
            FindTypePosition(iType);

            m_dinJTRel.skip(8);
            sReturn = m_dinJTRel.readUTF();
        }//try
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Exception", new Integer(18), e);
        } //catch
        CloseInputStream();
        return sReturn;
    }//getCDKey


    /**
     * provide the product-id from the JTRELFILE
     * 
     * @return product-ID <I>int </I>version-ID can be 0
     */
    public int getProductID() {
        int iType;
        int iReturn = 0;
        try {
            OpenDataInputStream(); // for further usage
            iType = 0;
            FindTypePosition(iType);

            m_dinJTRel.skip(8);
            iReturn = m_dinJTRel.readInt();
        } // try			
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Exception", new Integer(20), e);
        } //catch
        CloseInputStream();
        return iReturn;
    }//getProductID

    /**
     * check the product-id against all valid product-id's from the JTRELFILE
     *  
     */
    public boolean isValidProductId(int iProductId) {
        int iType, i;
        int[] iArrayID = new int[1];
        int iCurrentProductId = 0;
        boolean bReturn = false;
        
        do {
	        try {
	            OpenDataInputStream(); // for further usage
	            iType = 0;
	            FindTypePosition(iType);
	
	            m_dinJTRel.skip(8);
	            iCurrentProductId = m_dinJTRel.readInt();
	            m_dinJTRel.readInt();          // edition
	            m_dinJTRel.readUTF();          // version
	            m_dinJTRel.readUTF();          // release
	            m_dinJTRel.readUTF();          // serial
	            m_dinJTRel.readUTF();          // revision
	            m_dinJTRel.readInt();          //KOMPONENTEN aus hex
	            String sAdditionalIDs = m_dinJTRel.readUTF(); // format: [0-9,]*
	            
	            iArrayID = getAdditionalProductIDs(sAdditionalIDs);
	            iArrayID[0] = iCurrentProductId;	            
	        } // try			
	        catch (IOException e) {
	            Log.ds_log.m_log(null, 1000, "Caught IOException 'getProductID': " + e, new Integer(20), e);
	        } // catch
	        CloseInputStream();
        
	        // find the iProductId in the IDs array
	        for  (i=0; i<iArrayID.length; i++) {
	        	
	        	if (iArrayID[i] == 0) 
	        		break;
	        	
	        	if (iArrayID[i] == iProductId) {
	        		bReturn = true;
	        		break;
	        	}
	        }
        } while (false); // end do-loop
        
        return bReturn;
    }//isValidProductId
    
	/**
	 * retrieves all additional productIDs from the comma separated list
	 * of IDs; index 0 is left for the main product-ID, the list ends with 0
	 * 
	 */	    
	int[] getAdditionalProductIDs(String sAdditionalIDs) {
		int iMax = 20,
		    iPos=0,
	        iIndex = 1,
	        iKommaPos;
		String sCurrentID;
		
		int[] IDs = new int[iMax];
		
		do {
			// split at the separators "," (avoid too long loops)
			if (sAdditionalIDs.length() > 0) {
				iKommaPos = sAdditionalIDs.indexOf(',', iPos);
				while (iKommaPos>0 && iIndex<(iMax-2)) {
					sCurrentID = sAdditionalIDs.substring(iPos, iKommaPos);
					IDs[iIndex++] = (int) Long.parseLong(sCurrentID);
					iPos = iKommaPos + 1;
					iKommaPos = sAdditionalIDs.indexOf(',', iPos);
				}
				
				// end-position
				if (sAdditionalIDs.length() > iPos) {
					IDs[iIndex++] = (int) Long.parseLong(sAdditionalIDs.substring(iPos));
				}
			}
			
			// set last entry to 0 
			IDs[iIndex++] = 0;

		} while (false); // end do-loop
		
		return IDs;
	} // getAdditionalProductIDs

    /**
     * description always a valid string, but can be empty, correct call of checksum and sizecompare
     */
    public String getVersion() {
        String sReturn = "";
        int iType;

        if (!checkChecksum(0)) return sReturn;
        try {
            OpenDataInputStream(); // for further usage
            iType = 0;
            FindTypePosition(iType);

            m_dinJTRel.skip(8);
            m_dinJTRel.readInt(); // product-ID											
            m_dinJTRel.readInt(); // lizensen-counter							
            sReturn = m_dinJTRel.readUTF();
        } //try								
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Caught IOException 'getVersion': " + e, new Integer(21), e);
        } //catch
        CloseInputStream();
        return sReturn;
    } //getVersion

    /**
     * description always a valid string, but can be empty, correct call of checksum and sizecompare
     */
    public String getRelease() {
        String sReturn = "";
        int iType;

        if (!checkChecksum(0)) return sReturn;
        try {
            OpenDataInputStream(); // for further usage
            iType = 0;
            FindTypePosition(iType);

            m_dinJTRel.skip(8);
            m_dinJTRel.readInt(); // product-ID 								
            m_dinJTRel.readInt(); // lizensen-counter				
            m_dinJTRel.readUTF(); // version
            sReturn = m_dinJTRel.readUTF();
        }
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Caught IOException 'getRelease': " + e, new Integer(22), e);
        }
        CloseInputStream();
        return sReturn;
    }//getRelease

    /**
     * description always a valid string, but can be empty, correct call of checksum and sizecompare
     */
    public String getProductName() {
        String sReturn = "";
        int iType;

        if (!checkChecksum(0)) return sReturn;
        try {
            OpenDataInputStream(); // for further usage
            iType = 0;
            FindTypePosition(iType);

            m_dinJTRel.skip(8);
            m_dinJTRel.readInt(); // product-ID 								
            m_dinJTRel.readInt(); // lizensen-counter				
            m_dinJTRel.readUTF(); // version
            m_dinJTRel.readUTF(); // release
            m_dinJTRel.readUTF(); // serial
            m_dinJTRel.readUTF(); // revision
            m_dinJTRel.readInt(); //KOMPONENTEN aus hex
            m_dinJTRel.readUTF(); // additional product-IDs	
            sReturn = m_dinJTRel.readUTF();
        }
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Caught IOException 'getRelease': " + e, new Integer(23), e);
        }
        CloseInputStream();
        return sReturn;
    }//getProductName

    /**
     * description always a valid string, but can be empty, correct call of checksum and sizecompare
     */
    public String getSerialNumber() {
        String sReturn = "";
        int iType;

        if (!checkChecksum(0)) return sReturn;
        try {
            OpenDataInputStream(); // for further usage
            iType = 0;
            FindTypePosition(iType);

            m_dinJTRel.skip(8);
            m_dinJTRel.readInt(); // product-ID								
            m_dinJTRel.readInt(); // lizensen-counter				
            m_dinJTRel.readUTF();
            m_dinJTRel.readUTF();
            sReturn = m_dinJTRel.readUTF(); // serialnumber								
        }
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Caught IOException 'SerialNumber': " + e, new Integer(24), e);
        }
        CloseInputStream();
        return sReturn;
    }//getSerialNumber
    
    /**
     * description expiring date of the cd-key formatted as mm/dd/yyyy, or dd.mm.yyyy for German locales
     */
    public String getExpiringDate() {
        String sReturn = "", sCDKey, sExpiringDate;
        int iType;
        long lExpiringDate;

        do {

            try {
                OpenDataInputStream(); // for further usage
                iType = 1;
                FindTypePosition(iType);

                m_dinJTRel.skip(8);
                sCDKey = m_dinJTRel.readUTF();

                lExpiringDate = getExpiringDateLong(sCDKey);

                sExpiringDate = Long.toString(lExpiringDate, 10);

                // language dependent formatting
                sReturn = sExpiringDate.substring(4, 6) + "/";
                sReturn = sReturn + sExpiringDate.substring(6) + "/";
                sReturn = sReturn + sExpiringDate.substring(0, 4);

                Locale myLocale = Locale.getDefault();
                String sLanguage = myLocale.getLanguage();
                if (sLanguage != null && sLanguage.equalsIgnoreCase("DE")) {
                    // format as (dd.mm.yyyy) 
                    sReturn = sExpiringDate.substring(6) + ".";
                    sReturn = sReturn + sExpiringDate.substring(4, 6) + ".";
                    sReturn = sReturn + sExpiringDate.substring(0, 4);
                }

            }
            catch (IOException e) {
                Log.ds_log.m_log(null, 1000, "Caught IOException 'getExpiringDate': " + e, new Integer(26), e);
            }
        } while (false);
        CloseInputStream();
        return sReturn;
    }//getExpiringDate
    
    /**
     * description number of days until the cd-key expires, 0 if it is already expired or invalid
     */
    public int getRemainingDays() {
        String  sCDKey = "", sExpiringDate = "";
        int iExpDay, iExpMonth, iExpYear, iNowYear, iNowDayOfYear, iExpDayOfYear, iRemaining = 0;
        long lExpiringDate = 0;

        try {
            // get the cd-key from the release-file
        	OpenDataInputStream(); // for further usage
            FindTypePosition(1);
            m_dinJTRel.skip(8);
            sCDKey = m_dinJTRel.readUTF();

            if (sCDKey.length() < 3) {
                Log.ds_log.m_log(null, 1000, "invalid cdkey", new Integer(28), null); // avoid reading exception, e.g.
                CloseInputStream();
                return 0;
            }

            // get expiring date from cd-key
            lExpiringDate = getExpiringDateLong(sCDKey);

			if (lExpiringDate < 0)
                Log.ds_log.m_log(null, 800, "lExpiringDate is negativ", new Integer(29), null);

            // convert into calendar-object
            sExpiringDate = Long.toString(lExpiringDate, 10);
            iExpDay = (int) Long.parseLong(sExpiringDate.substring(6));
            iExpMonth = (int) Long.parseLong(sExpiringDate.substring(4, 6));
            iExpYear = (int) Long.parseLong(sExpiringDate.substring(0, 4));

            Calendar calExpiringDate = Calendar.getInstance();
            calExpiringDate.set(iExpYear, iExpMonth - 1, iExpDay); // for calendar-format, month is 0-11!
            
       	    // get day of year
            Calendar rightNow = Calendar.getInstance();
            iNowYear = rightNow.get(Calendar.YEAR);
			iNowDayOfYear = rightNow.get(Calendar.DAY_OF_YEAR);
			iExpDayOfYear = calExpiringDate.get(Calendar.DAY_OF_YEAR);
			
		     // expiring date in a next year
			if (iExpYear > iNowYear) {
                Calendar LastDateOfYear = Calendar.getInstance();
                LastDateOfYear.set(iNowYear, Calendar.DECEMBER, 31);
                iRemaining = LastDateOfYear.get(Calendar.DAY_OF_YEAR) - iNowDayOfYear + iExpDayOfYear;
            }
           
            // expiring date in the actual year: days till expiring date
			else
				iRemaining =  (iExpDayOfYear - iNowDayOfYear);

			// check, if date is already expired: return zero
			if (iExpYear < iNowYear || iRemaining < 0)
				iRemaining = 0;

        }
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Caught IOException 'getRemainingDays': " + e, new Integer(27), e);
        }
        CloseInputStream(); //  
        return iRemaining;
    } //getRemainingDays
    
    /**
     * description return the expiring date as a long value decoded from the CDKey
     */    
    long getExpiringDateLong(String sCDKey) {
        long lExpiringDate; // check the expired date
        String tmpCDKey1;
        byte[] byTmpCDKey;

		int iLen = sCDKey.length();
		
		byTmpCDKey = sCDKey.getBytes();

        for (int i=0; i<iLen; i++) // SEARCH for spec. character
            if (byTmpCDKey[i] == 0x25) byTmpCDKey[i] = 79;

        tmpCDKey1 = new String(byTmpCDKey);
        if (tmpCDKey1.length() > 9) {
            int digits35 = tmpCDKey1.length() - 10;
            lExpiringDate = Base35ToDez(tmpCDKey1.substring(10), digits35);
        }
        else {
            int digits35 = sCDKey.length() - 4;
            lExpiringDate = Base35ToDez(tmpCDKey1.substring(4), digits35);
        }
        return lExpiringDate;    	
    }//getExpiringDateLong

    /**
     * description load the release data from the byte array, an URL or a file
     */

    private void LoadJTRel() {
        // a leading 0 byte means the array already contains the release data
        if (m_byarFileNameJTRel[0] == 0) {
            try {
                InputStream inps = new ByteArrayInputStream(m_byarFileNameJTRel);
                inps.read(m_byarJTRel);
                inps.close();
            }
            catch (Exception e) {
                Log.ds_log.m_log(null, 1000, "read releaseInfo from ByteArea: " + e, new Integer(45), e);
            }
            return;
        }
        else m_JTrelFilename = new String(m_byarFileNameJTRel);

        if (m_JTrelFilename.indexOf("://") > 0) { // read by url
            try {
                URL urlJTRel = new URL(m_JTrelFilename);
                InputStream inps = urlJTRel.openStream();
                inps.read(m_byarJTRel);
                inps.close();
            }
            catch (Exception e) {
                Log.ds_log.m_log(null, 1000, "read releaseInfo from url: " + m_JTrelFilename + e, new Integer(46), e);
            }
        }
        else { //read by file
            // OPEN the JTREL-file for READING

            try {
                InputStream inps = new FileInputStream(m_JTrelFilename);
                inps.read(m_byarJTRel);
                inps.close();
            }
            catch (Exception e) {
                Log.ds_log.m_log(null, 1000, "read releaseInfo from file: " + m_JTrelFilename + e, new Integer(47), e);
            }
        }
    }//LoadJTRel

    /**
     * description (re)load the release data and open m_dinJTRel on it for reading
     */
    private void OpenDataInputStream() {
        try {
            if (m_dinJTRel != null) m_dinJTRel.close();
            LoadJTRel();
            ByteArrayInputStream byips = new ByteArrayInputStream(m_byarJTRel);
            m_dinJTRel = new DataInputStream(byips);
            byips.close();
        }
        catch (Exception e) {
            Log.ds_log.m_log(null, 1000, "Exception", new Integer(48), e);
        }//catch
    }//OpenDataInputStream

    /**
     * description Close dataInputStream and inputStream of the JTR-objekt for the case of error handling
     */
    private void CloseInputStream() {
        try {
            m_dinJTRel.close();
        }
        catch (Exception e) {
            Log.ds_log.m_log(null, 1000, "Exception", new Integer(49), e);
        } // catch

        m_dinJTRel = null;
    }//CloseInputStream

    /**
     * description check the checksum in the beginning of each type of data in the file param. iRelType the type of the
     * A1-datatyp in which checksum has to be checked return - logical value of the checksum for defined type in the
     * file.
     */
    boolean checkChecksum(int iRelType) {
        int i, iLength, iChecksum = 0;

        int iCalculatedChecksum = 1;
        int iCalculatedChecksumOld = 1;
        byte[] byArray;

        try {
            OpenDataInputStream();
            FindTypePosition(iRelType);
            iLength = m_dinJTRel.readInt();
            iChecksum = m_dinJTRel.readInt();
            iLength = iLength - 4;
            if (iLength < 0) iLength = 0;
            // dann wird der Rest gelesen
            byArray = new byte[iLength];
            m_dinJTRel.read(byArray);
            iCalculatedChecksumOld = 0;
            iCalculatedChecksum = 0;
            for (i = 0; i < iLength; i++) {
                iCalculatedChecksumOld += byArray[i];
                iCalculatedChecksum += ((int) byArray[i]) & (0x000000FF);
            }//for	
            iCalculatedChecksumOld ^= 0x484f42; // XOR!, the old (signed) checksum is accepted as well 
            iCalculatedChecksum ^= 0x484f42; // XOR! 
        }//try
        catch (IOException e) {
            Log.ds_log.m_log(null, 800, "Caught IOException 'CheckChecksum': " + e, new Integer(9), e);
        }//catch												
        boolean bReturn;
        if (iCalculatedChecksum != iChecksum && iCalculatedChecksumOld != iChecksum) {
            Log.ds_log.m_log(null, 800, "CheckChecksum Error in Release-File.", new Integer(10), null);
            bReturn = false;
        } //if                         
        else                                
            bReturn = true;
        CloseInputStream(); //  
        return bReturn;
    } //checkChecksum

    /**
     * description search the position for reading the inputStream inputStream
     * 
     * @param iType
     *            - the data type to search for
     */
    private int FindTypePosition(int iType) {
        boolean bEOF = false;
        int iCurrentType;
        int iReturn = -1;
        int iTypeLength;

        try {
            if (m_dinJTRel != null) { // problem reading the old version of tryout-cdkey, cutting bytes at the end of the stream, exception handling
                iCurrentType = m_dinJTRel.readInt();
                
                while (iCurrentType != iType || bEOF) {
                    iTypeLength = m_dinJTRel.readInt();
                    m_dinJTRel.skipBytes(iTypeLength);
                    iCurrentType = m_dinJTRel.readInt();
                }
                if (iCurrentType == iType) iReturn = 0; // reading the correct data

            } // if
        } // try
        
        catch (EOFException e) {
            Log.ds_log.m_log(null, 1000, "Exception", new Integer(50), e);
        } //catch							
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Exception", new Integer(51), e);
        } //catch
        return iReturn;
    } //FindTypePosition

    /**
     * description pad the element to iMinLength and write its length and checksum, the element starts at
     * iStartFilePointer
     */
    private void WriteLengthAndChecksum(int iStartFilePointer, int iMinLength) {
        int i, iChecksum = 0, iStartPointer, iEndPointer, iLength;
        int iBallast; // vereinfachte L nge
        byte[] byArray;
        // Hier wird nun die L nge gespeichert ...
        try {
            iStartPointer = iStartFilePointer;
            if (iMinLength > 0) {
                iEndPointer = (int) JTrelFile.getFilePointer();
                iBallast = iMinLength - (iEndPointer - iStartPointer);
                if (iBallast > 0) {
                    byte[] byArray2 = new byte[iBallast];
                    JTrelFile.write(byArray2);
                }//if
            } // if

            // und dann nochmal auf der Order springen, der L nge
            iEndPointer = (int) JTrelFile.getFilePointer(); // get total length!! save  to A1
            JTrelFile.seek(iStartPointer + 4); // geradespringen auf L nge und lesen
            iLength = iEndPointer - iStartPointer - 8; // Korrektur!!!; // Auch Checksum nicht!!!
            if (iLength < 0) iLength = 0;
            JTrelFile.writeInt(iLength);
            iLength -= 4; // minus Check !
            if (iLength < 0) iLength = 0;
            JTrelFile.seek(iStartPointer + 12); // geradespringen auf Daten und lesen
            byArray = new byte[iLength];
            JTrelFile.read(byArray);
            for (i = 0; i < iLength; i++)
                iChecksum += ((int) byArray[i]) & (0x000000FF);
            iChecksum = iChecksum ^ (0x484f42); // XOR !!!!

            JTrelFile.seek(iStartPointer + 8);
            JTrelFile.writeInt(iChecksum);
            JTrelFile.seek(iEndPointer);// Position ans ENDE des Files setzen
        } // try										
        catch (IOException e) {
            Log.ds_log.m_log(null, 1000, "Caught IOException 'WriteLengthAndChecksum': " + e, new Integer(52), e);
        } // catch        	    							
    } //WriteLengthAndChecksum


    // 
    // S-T-R-I-N-G---S-W-I-T-C-H-E-S
    // 
    /**
     * Function 'Base35ToDez' transforms a base-34 number (least significant digit first) into a decimal number.<br>
     * 
     * @param szTarget
     *            string holding the base-34 number
     * @param digits
     *            number of digits to convert
     */
    long Base35ToDez(String szTarget, int digits) {
        long ulBase10;
        byte by35ascii, byTarget[];
        int i;
        try {
            byTarget = szTarget.getBytes(ENCISO8859);
        }//try
        catch (UnsupportedEncodingException e) {
            //UnsupportedEncodingException				
            return 0;
        }

        ulBase10 = 0;
        for (i = 0; i < digits; i++) {
            by35ascii = byTarget[i];
            ulBase10 += (long) (DeziMap(by35ascii) * Math.pow(34, i));
        } // for

        return ulBase10;
    } // Base35ToDez

    /**
     * converts a decimal number into a base-34 string (least significant digit first).<br>
     * 
     * @param ulBase10
     *            number to convert
     * @return String - string, converted from decimal number
     */
    String DezToBase35(long ulBase10) {
        String sTarget = "";
        byte byAscii, byTarget[];
        byte[] byReturn;
        int i, digits = 0;

        byTarget = new byte[8];
        do {
            byAscii = (byte) (ulBase10 % 34);
            ulBase10 /= 34;
            byTarget[digits] = AsciiMap(byAscii);
            digits++;
        } while (!(ulBase10 <= 0));

        // build the output-string
        byReturn = new byte[digits];
        for (i = 0; i < digits; i++)
            byReturn[i] = byTarget[i];
        try {
            sTarget = new String(byReturn, ENCISO8859);
        } catch (java.io.UnsupportedEncodingException e) {
        }

        return sTarget;
    } //DezToBase35

    /**
     * Function 'Base35Checksum' is used to calculate a checksum for a given geometry and serial number.<br>
     * 
     * @param sSource
     *            -key data without checksum
     * @param sSerial
     *            -serial number
     */

    String Base35Checksum(String sSource, String sSerial) {
        int i, digits;
        double z, dblSerial, dblTemp;
        double dblHash = 0;
        byte byDigit, byModulo, bySource[], byChecksum[];
        long lChecksum;

        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        digits = sSource.length();

        try {
            bySource = sSource.getBytes(ENCISO8859);
        }//try
        catch (UnsupportedEncodingException e) {
            //UnsupportedEncodingException
            System.out.println("Base35Checksum(): UnsupportedEncodingException: " + e);
            return null;
        }

        byChecksum = new byte[2];
        for (i = 0; i < digits; i++) {
            z = Math.pow(34, digits - i);
            byDigit = bySource[i];
            dblHash += (DeziMap(byDigit) + 1) * z;
        } // for

        //check serialnumber
        try {
            // parse the serial number
            Number n = nf.parse(sSerial);
            dblSerial = n.doubleValue();
        } catch (ParseException e) {
            //ParseException
            dblSerial = 0;
        }//catch

        byChecksum[0] = 0;
        byChecksum[1] = 0;
        for (i = 0; i < 8; i++) {
            if (i == 0)
                dblTemp = dblSerial;
            else
                dblTemp = dblSerial / (i * 256);
            byModulo = (byte) (dblTemp % 256);
            byChecksum[0] += byModulo;
            byChecksum[1] ^= byModulo;
        } // for	

        for (i = 0; i < 8; i++) {
            if (i == 0) {
                dblTemp = dblHash;
            }
            else {
                dblTemp = dblHash / (i * 256);
            }
            byModulo = (byte) (dblTemp % 256);
            byChecksum[0] += byModulo;
            byChecksum[1] ^= byModulo;
        } // for	

        lChecksum = (byChecksum[0] & 0x000000FF) + 256 * (byChecksum[1] & 0x000000FF);
        lChecksum = lChecksum % 1156;
        sSource = DezToBase35(lChecksum);
        digits = sSource.length();
        for (i = digits; i < 2; i++) { // check only the length=2
            sSource = sSource.concat("1");
        } //for i

        return sSource;
    } //Base35Checksum

    /**
     * Function 'AsciiMap' defines a mapping between decimal values and their ASCII-representation defined by the mapping
     * of the base used in the keyfile.<br>
     * 
     * @param x
     *            - decimal number
     */
    private static byte AsciiMap(byte x) {
        return (byte) (x < 9 ? x + 49 : x + 65 - 9);
    } //AsciiMap	

    /**
     * Function 'DeziMap' defines how the decimal values of an ASCII-string of the base used in the keyfile are
     * calculated!<br>
     * 
     * @param x
     *            - character
     */
    private static byte DeziMap(byte x) {
        return (byte) (x < 65 ? x - 49 : x - 65 + 9);
    } //DeziMap	

    /**
     * Function 'GetExpiredDate' is used to get the expired date as a long value (yyyymmdd).<br>
     * 
     * @param iExpMonth
     *            - number of months from now
     */

    long GetExpiredDate(int iExpMonth) {
        long lExpDate;
        long iYear, iMonth, iDay;
        String sYear, sMonth, sDay, sExpDate;
        int iExpDays;

        lExpDate = 0;
        Calendar rightNow = Calendar.getInstance();
        iExpDays = iExpMonth * 30; // a month is counted as 30 days
        rightNow.add(Calendar.DAY_OF_MONTH, iExpDays);
        iDay = rightNow.get(Calendar.DAY_OF_MONTH);
        iMonth = rightNow.get(Calendar.MONTH) + 1; // for calendar-format, month is 0-11!
        iYear = rightNow.get(Calendar.YEAR);

        sYear = Long.toString(iYear, 10);
        sMonth = Long.toString(iMonth, 10);
        sDay = Long.toString(iDay, 10);
        if (sMonth.length() == 1) sMonth = "0" + sMonth;
        if (sDay.length() == 1) sDay = "0" + sDay;
        sExpDate = sYear + sMonth + sDay;
        lExpDate = Long.parseLong(sExpDate);

        return lExpDate;
    } // GetExpiredDate	                         
} //class JTrelBase
