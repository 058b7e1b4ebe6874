/*
 * Supplies the German text for the product key dialog as a ListResourceBundle.
 * ResourceBundle.getBundle picks this class for a German locale by its _de suffix and reads the
 * key/value pairs through getContents. Any key not in this table is looked up in the parent
 * bundle.
 */
package hob.jpkey;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle-Properties for a German language environment.
 */
public class JProductKeyResource_de extends ListResourceBundle

{
	/**
	 * Returns the shared static table itself rather than a copy, so every call hands out the same
	 * array.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Each row pairs a lookup key with its German text. Keys must match the ones callers ask for.
	 * Values keep the literal %PRODUCT% token and their padding spaces exactly as written.
	 */
	static final Object contents[][] = { { "TITLE", "Vendor Software - Produktschl\u00fcssel" }, { "FREE", "%PRODUCT% freischalten.  " }, { "ENTER_PATH", "Bitte Installationspfad f\u00fcr %PRODUCT% angeben:" }, { "SEARCH_PATH", "Anwendungsverzeichnis" }, { "ENTER_PRODUCTKEY", "Bitte geben Sie den zugeh\u00f6rigen Produktschl\u00fcssel ein:    " }, { "PRODUCTKEY", "Produktschl\u00fcssel" }, { "PRODUCTKEY_OK", "\nProduktschl\u00fcssel f\u00f6r %PRODUCT% ist validiert. Produkt wird freigeschaltet!" }, { "PRODUCTKEY_WRONG", "Ung\u00fcltiger Produktschl\u00fcssel, bitte Eingabe korrigieren." }, { "PRODUCTKEY_ILLEGAL", "Ung\u00fcltige Seriennummer" }, { "ID_DOESNOTFIT", "Angegebener Produktschl\u00fcssel passt nicht zu %PRODUCT%." }, { "JTREL_DIR", "Ung\u00fcltiges Verzeichnis f\u00fcr %PRODUCT%, bitte Pfadangabe korrigieren." }, { "OK", "  OK  " }, { "CANCEL", "  Abbrechen  " }, { "TESTVERSION", "  Testversion  " }, { "BROWSE", "  Suchen...  " }, { "MSG_ORDER", "Jetzt bestellen" }, { "MSG_EXTEND", "Test verl\u00e4ngern" }, { "URL_EXTEND", "http://www.vendor.example/evaluationkey-de.htm" }, { "URL_WEBSHOP", "http://www.vendor.example/shop" }, { "FULL_VERSION", "Vollversion  " }, { "TRYOUT_UNTIL", "Diese Testversion ist g\u00fcltig bis: " }, { "TRYOUT_VERSION", "Testversion  " }, { "TRYOUT_EXPIRED", "Der Testzeitraum ist abgelaufen!\nG\u00fcltigkeit endete am: " } };
}
