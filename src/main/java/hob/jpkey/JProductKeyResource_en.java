/*
 * Supplies the English text for a product-key registration dialog as a ListResourceBundle, mapping
 * each string key to its message. A ResourceBundle lookup for an English locale reaches this
 * class, which hands back the shared contents table through getContents. Several messages contain
 * a literal %PRODUCT% token, and some carry trailing spaces or a leading newline. The bundle
 * returns these strings exactly as written, so any substitution or trimming has to happen in the
 * calling code.
 */
package hob.jpkey;

import java.util.ListResourceBundle;

/**
 * Localizations for the English language.
 */
public class JProductKeyResource_en extends ListResourceBundle
{
   /**
    * Returns the string resources.
    */
   public Object[][] getContents()
   {
    // Returns the static array itself, not a copy. ListResourceBundle reads it once into its own
    // lookup map, so later changes to the array do not reach a bundle that is already loaded. If a
    // key appears twice, the later entry wins.
    return contents;
   }

   /**
    * List of entries for the string resource bundle.
    */
   static final Object[][] contents =
   {
      { "TITLE", "Acme Corp - Product Key" },
      { "FREE", "Register %PRODUCT%." + "                 " },
      { "ENTER_PATH", "Please enter installation path of %PRODUCT%:     " },
      { "SEARCH_PATH", "Search Application Path" },
      { "ENTER_PRODUCTKEY", "Please enter the appropriate product key:"
            				+ "                  " },
      { "PRODUCTKEY", "Product Key" },
      { "PRODUCTKEY_OK", "\nProduct key for %PRODUCT% is valid. Product will "
            			 + "be registered!" },
      { "PRODUCTKEY_WRONG", "Product key is invalid, please enter the correct"
            				+ " product key." },
      { "PRODUCTKEY_ILLEGAL", "Invalid serial number" },
      { "ID_DOESNOTFIT", "Specified product key does not match %PRODUCT%." },
      { "JTREL_DIR", "%PRODUCT% directory is invalid, please enter the correct"
            		 + " directory." },
      { "OK", "  OK  " },
      { "CANCEL", "  Cancel  " },
      { "TESTVERSION", " Evaluation Version " },
      { "BROWSE", "  Browse...  " },
      { "MSG_ORDER", "Order now" },
      { "MSG_EXTEND", "Extend evaluation period" },
      { "URL_EXTEND", "http://www.acme.example/evaluationkey-en.htm" },   
      { "URL_WEBSHOP", "http://shop.acme.example/shop" },    
      { "FULL_VERSION", "Full version " },
      { "TRYOUT_UNTIL", "This evalutation version expires on: " },
      { "TRYOUT_VERSION", "Evaluation version  " },      
      { "TRYOUT_EXPIRED", "This evaluation version has expired!" + "\nIt expired on: " },
   };
}
