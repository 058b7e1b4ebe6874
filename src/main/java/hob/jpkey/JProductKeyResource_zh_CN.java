/*
 * Supplies simplified Chinese text for the same dialog keys as a ListResourceBundle.
 * ResourceBundle.getBundle chooses this class for the zh_CN locale by its class-name suffix. A key
 * not found here is resolved through the parent chain, first a zh bundle and then the base bundle.
 */
package hob.jpkey;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle-Properties for Chinese language.
 */
public class JProductKeyResource_zh_CN extends ListResourceBundle

{
	/**
	 * Gives ListResourceBundle the static table directly. The base class builds its key map from
	 * this table on the first lookup, so the order of the rows has no effect.
	 */
	public Object[][] getContents() { return contents; }

	/**
	 * Each pair is a key and its text, written with Unicode escapes. A null key or value makes the
	 * first lookup throw NullPointerException. If a key appears twice, the later row's value is
	 * the one kept.
	 */
	static final Object contents[][] =
	{
	{ "TITLE", "Vendor \u8f6f\u4ef6 - \u4ea7\u54c1\u94a5\u5319\u7801" }, 
    { "FREE", "\u6ce8\u518c %PRODUCT%.  " },
    { "ENTER_PATH", "\u8bf7\u8f93\u5165 %PRODUCT% \u7684\u5b89\u88c5\u8def\u5f84:" },
	{ "SEARCH_PATH", "\u7a0b\u5e8f\u76ee\u5f55" }, 
	{ "ENTER_PRODUCTKEY", "\u8bf7\u8f93\u5165\u76f8\u5e94\u7684\u4ea7\u54c1\u94a5\u5319\u7801:    " }, 
	{ "PRODUCTKEY", "\u4ea7\u54c1\u94a5\u5319\u7801" }, 
	{ "PRODUCTKEY_OK", "\nProduct key for %PRODUCT% is valid. Product will be registered!" }, 
	{ "PRODUCTKEY_WRONG", "\u4ea7\u54c1\u94a5\u5319\u7801\u65e0\u6548\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002" }, 
	{ "ID_DOESNOTFIT", "\u8f93\u5165\u7684\u4ea7\u54c1\u94a5\u5319\u7801\u4e0d\u7b26\u5408 %PRODUCT%\u3002" }, 
	{ "JTREL_DIR", "%PRODUCT% \u7684\u76ee\u5f55\u65e0\u6548\uff0c\u8bf7\u7ea0\u6b63\u8def\u5f84\u3002" }, 
	{ "OK", "       \u786e\u5b9a        " }, 
	{ "CANCEL", "  Cancel  " }, 
	{ "TESTVERSION", "  \u6d4b\u8bd5\u7248     " }, 
	{ "BROWSE", "  \u5bfb\u627e...  " }, 
	{ "MSG_EXTEND", "\u5ef6\u957f\u6d4b\u8bd5\u671f" }, 
	{ "URL_EXTEND", "http://www.vendor.example/evaluationkey-en.htm" }, 
	{ "URL_WEBSHOP", "http://www.vendorsoft.example/shop" }, 
	{ "FULL_VERSION", "\u5b8c\u5168\u7248      " }, 
	{ "TRYOUT_UNTIL", "\u6b64\u6d4b\u8bd5\u7248\u53ef\u4f7f\u7528\u5230: " }, 
	{ "TRYOUT_VERSION", "\u6d4b\u8bd5\u7248\u672c    " }, 
    { "PRODUCTKEY_ILLEGAL", "\u6ce8\u518c\u7801\u65e0\u6548\u3002" },
	{ "TRYOUT_EXPIRED", "\u6b64\u6d4b\u8bd5\u7248\u5df2\u8fc7\u671f\u3002\n \u6709\u6548\u671f\u5230: " } 
	};
}
