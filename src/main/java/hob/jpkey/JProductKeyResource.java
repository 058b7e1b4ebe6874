/*
 * English texts for the applet's ListResourceBundle, looked up by key. %PRODUCT% is replaced by
 * the product name through SubstituteKeyword, messages ending in ": " get a date appended, and the
 * OK, CANCEL and BROWSE values double as action commands, so their padding spaces must stay
 * identical.
 */
package hob.jpkey;

import java.util.ListResourceBundle;

/**************************************************************************
 * klasse   : JProductKeyResource
 * funktion : implementiert alle Applet-Texte und Objekte fuer Mehrsprachigkeit
 *
 ***************************************************************************/
public class JProductKeyResource extends ListResourceBundle
    {
    /**
     * Returns the shared static table itself on each call.
     */
    public Object[][] getContents()
        {
        return contents;
        }      

    /**
     * Each row pairs a key with its text; keys must match the getString calls in
     * JProductKeyApplet, which throw MissingResourceException for an absent key.
     */
    static final Object[][] contents =
        {
			{"TITLE","Acme Corp - Product Key"},
			{"FREE","Register %PRODUCT%.                 "},
			{"ENTER_PATH","Please enter installation path of %PRODUCT%:     "},
			{"SEARCH_PATH","Search Application Path"},
			{"ENTER_PRODUCTKEY","Please enter the appropriate product key:                  "},
		
			{"PRODUCTKEY","Product Key"},
    	    {"PRODUCTKEY_OK","\nProduct key for %PRODUCT% is valid. Product will be registered!"},
    	    {"PRODUCTKEY_WRONG","Product key is invalid, please enter the correct product key."},
			{"PRODUCTKEY_ILLEGAL","Invalid serial number"},
			{"ID_DOESNOTFIT","Specified product key does not match %PRODUCT%."},
			
			{"JTREL_DIR","%PRODUCT% directory is invalid, please enter the correct directory."},
			
			{"OK","  OK  "},
			{"CANCEL","  Cancel  "},
			{"TESTVERSION"," Evaluation Version "},
			{"BROWSE","  Browse...  "},
			
			{"MSG_ORDER","Order now"},
			{"MSG_EXTEND","Extend evaluation period"},
			{"URL_EXTEND","http://www.acme.example/evaluationkey-en.htm"},
			{"URL_WEBSHOP","http://www.acmesoft.example/shop"},
			{"FULL_VERSION","Full version "},
	    	{"TRYOUT_UNTIL","This evalutation version expires on: "},
	    	{"TRYOUT_VERSION","Evaluation version  "},
			{"TRYOUT_EXPIRED","This evaluation version has expired!\nIt expired on: "}
        };
    }
