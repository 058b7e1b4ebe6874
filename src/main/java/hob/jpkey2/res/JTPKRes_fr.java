/*
 * French language class, chosen by m_get_by_locale when the locale's language is "fr", so fr_FR
 * and fr_CA alike. Its public no-argument constructor, needed by the reflective newInstance call,
 * assigns each string field declared in JTPKConst. Renaming the class would break the name built
 * from the language code and send French locales to the English fallback.
 */
package hob.jpkey2.res;

public final class JTPKRes_fr
extends
JTPKConst
{
    //########################################
    //#              CONSTRUCTOR             #
    //########################################
    public
    JTPKRes_fr()
    {
        // All fields are public and mutable, and the cached instance is shared, so any later write
        // by a caller changes the French text for every user of it.
        STRC_BTN_OK                             = "OK";
        STRC_BTN_CANCEL                         = "Abandonner";
        STRC_BTN_CONTINUE                       = "Continue";
        STRC_BTN_BROWSE                         = "Browse...";
        STRC_BTN_ORDER                          = "Commander maintenant";
        STRC_BTN_EXTEND                         = "Prolonger période de test";
        STRC_TTL_ERROR                          = "Error";
        STRC_TTL_VALID_KEY                      = "Valid key";
        STRC_TTL_KEY_APP                        = "Acme Corp - Product key";
        // %PRODUCT% here, and %PATH%, %VERSION%, %DAYS%, %DATE% and %URL% below, are literal
        // tokens with the same names as in the other language classes.
        STRC_HDR_KEY_APP                        = "Registration for %PRODUCT%";
        STRC_HDR_TRYOUT                         = "Evaluation version";
        STRC_HDR_FULLVERSION                    = "Full version";
        STRC_HDR_RELFILE_INVALID                = "Invalid release file";
        STRC_MSG_TEMPLFILE_NOTFOUND             = "Could not find the template file.";
        STRC_MSG_TEMPLFILE_ERROR                = "While checking the template file an error occured.";
        STRC_MSG_RELFILE_NOTFOUND               = "Fichier de données d´autorisation n´a pas été trouvé.";
        STRC_MSG_RELFILE_ERROR                  = "La vérification des données d´autorisation a causée une erreur.";
        STRC_MSG_RF_TARGET_INVAL                = "Release file target path '%PATH%' cannot be used.";
        STRC_MSG_NEW_RELFILE_ERROR              = "Creating the new release file failed.";
        // A single newline splits this message in two; m_add_html turns it into <br>.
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
        // Lines end in \n and paragraphs are divided by \n\n, so after m_add_html there is <br> or
        // <br><br> at each break; the breaks are placed by hand, which is why line widths vary.
        STRC_MSG_TO_TERMS                       =
            "Vous utilisez une version d´évaluation. Notez que le produit\n" +
            "n´a aucune restriction au niveau des fonctionalités, seul\n" +
            "le temps de fonctionnement est restraint à la période\n" +
            "indiquée en bas.\n\n" +
            "Vous n´êtes pas autorisé à utiliser cette version pour des fins commerciales.\n\n" +
            "Après vos tests, vous pouvez transformer cette version d´évaluation\n" +
            "en version productive simplement en insertant le code clé que vous\n" +
            "obtenez lors de l´achat des licenses.\n\n" +
            "Visitez www.vendor-intl.example pour en apprende plus.";
        STRC_MSG_EXPIRATION_INVALID             = "The time until this product expires is invalid!";
        STRC_MSG_EXPIRATION                     = "Remaining days until expiration: %DAYS%.";
        STRC_MSG_EXPIRED                        = "The license has already expired on: %DATE%!";
        STRC_MSG_CONTACT_ADMIN                  = "Please contact your administrator.";
        STRC_MSG_ENTER_KEY                      = "Please enter the appropriate product key:";
        STRC_MSG_URL_OPEN_FAIL                  = "The URL '%URL%' could not be opened.";
        // The URL values equal those of JTPKRes_en and, unlike the messages, carry no tokens or
        // newlines.
        STRC_URL_EXTEND                         = "http://www.vendor.example/evaluationkey-en.htm";
        STRC_URL_WEBSHOP                        = "http://www.vendor-intl.example/shop";
    }
}
