/*
 * English user-interface texts; the constructor assigns each string field of JTPKConst. Besides
 * serving locales whose language is "en", this class is what m_get_by_locale loads when no class
 * matches the language. If it cannot be loaded, that method throws IllegalStateException, so it is
 * the one bundle the lookup cannot do without.
 */
package hob.jpkey2.res;

public final class JTPKRes_en
extends
JTPKConst
{
    //########################################
    //#              CONSTRUCTOR             #
    //########################################
    public
    JTPKRes_en()
    {
        // Because this bundle stands in for any unsupported language, leaving a field unset here
        // would leave it null for all of them.
        STRC_BTN_OK                             = "OK";
        STRC_BTN_CANCEL                         = "Cancel";
        STRC_BTN_CONTINUE                       = "Continue";
        STRC_BTN_BROWSE                         = "Browse...";
        STRC_BTN_ORDER                          = "Order";
        STRC_BTN_EXTEND                         = "Extend test period";
        STRC_TTL_ERROR                          = "Error";
        STRC_TTL_VALID_KEY                      = "Valid key";
        STRC_TTL_KEY_APP                        = "Acme Corp - Product key";
        // %PRODUCT%, and %PATH%, %VERSION%, %DAYS%, %DATE% and %URL% further down, are stored as
        // literal tokens. The same token names appear in every language class, so keep any change
        // in step across them.
        STRC_HDR_KEY_APP                        = "Registration for %PRODUCT%";
        STRC_HDR_TRYOUT                         = "Evaluation version";
        STRC_HDR_FULLVERSION                    = "Full version";
        STRC_HDR_RELFILE_INVALID                = "Invalid release file";
        STRC_MSG_TEMPLFILE_NOTFOUND             = "Could not find the template file.";
        STRC_MSG_TEMPLFILE_ERROR                = "While checking the template file an error occured.";
        STRC_MSG_RELFILE_NOTFOUND               = "Could not find the release file.";
        STRC_MSG_RELFILE_ERROR                  = "While checking the release file an error occured.";
        STRC_MSG_RF_TARGET_INVAL                = "Release file target path '%PATH%' cannot be used.";
        STRC_MSG_NEW_RELFILE_ERROR              = "Creating the new release file failed.";
        // Written as two concatenated pieces joined at a newline, which m_add_html renders as
        // <br>.
        STRC_MSG_KEY_VALID                      =
            "Product key for %PRODUCT% is valid.\n" +
            "Product will be registered!";
        STRC_MSG_KEY_INVALID                    = "Product key is invalid!";
        STRC_MSG_KEY_WRONG                      = "Product key is invalid! Please enter the correct product key.";
        STRC_MSG_KEY_OLD                        = "The product key version %VERSION% is too old!";
        STRC_MSG_SNO_ILLEGAL                    = "Invalid serial number!";
        STRC_MSG_PID_WRONG                      = "Specified product key does not match %PRODUCT%!";
        STRC_MSG_MID_MISSING                    = "Machine info is missing!";
        STRC_MSG_FV_TERMS                       = "You are running a full version of this product.";
        // Paragraphs are separated by \n\n and lines by \n, so line length is chosen here; through
        // m_add_html they become <br><br> and <br>.
        STRC_MSG_TO_TERMS                       =
            "You are running an evaluation version. Use this\n" +
            "version only to evaluate the product and test its\n" +
            "features. It is not permitted to use this program\n" +
            "for business purposes.\n\n" +
            "Unauthorized use of this program or any portion of\n" +
            "it may result in severe civil and criminal\n" +
            "penalties and will be prosecuted to the maximum\n" +
            "extent possible under law. A licensed version of\n" +
            "this product is available from Acme or any\n" +
            "authorized Acme distributor.\n\n" +
            "Visit our web site at www.vendor-intl.example.";
        STRC_MSG_EXPIRATION_INVALID             = "The time until this product expires is invalid!";
        STRC_MSG_EXPIRATION                     = "Remaining days until expiration: %DAYS%.";
        STRC_MSG_EXPIRED                        = "The license has already expired on: %DATE%!";
        STRC_MSG_CONTACT_ADMIN                  = "Please contact your administrator.";
        STRC_MSG_ENTER_KEY                      = "Please enter the appropriate product key:";
        STRC_MSG_URL_OPEN_FAIL                  = "The URL '%URL%' could not be opened.";
        // The two URLs are plain values without tokens or newlines; other language classes can
        // point to different targets, as JTPKRes_de does.
        STRC_URL_EXTEND                         = "http://www.vendor.example/evaluationkey-en.htm";
        STRC_URL_WEBSHOP                        = "http://www.vendor-intl.example/shop";
    }
}
