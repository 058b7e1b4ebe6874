/*
 * Portuguese language class: its constructor assigns each string field of JTPKConst.
 * m_get_by_locale reaches it for locales whose language is "pt", so pt_PT and pt_BR share these
 * texts. The class is created by reflection through m_load_const, which is why it keeps a public
 * no-argument constructor and a name of the form JTPKRes_ plus the language code.
 */
package hob.jpkey2.res;

public final class JTPKRes_pt
extends
JTPKConst
{
    //########################################
    //#              CONSTRUCTOR             #
    //########################################
    public
    JTPKRes_pt()
    {
        // Every field must be assigned here; there is no per-field fallback to English, so an
        // omitted one would stay null for Portuguese users.
        STRC_BTN_OK                             = "OK";
        STRC_BTN_CANCEL                         = "Cancelar";
        STRC_BTN_CONTINUE                       = "Continue";
        STRC_BTN_BROWSE                         = "Browse...";
        STRC_BTN_ORDER                          = "Encomendar agora";
        STRC_BTN_EXTEND                         = "Prolongar teste";
        STRC_TTL_ERROR                          = "Error";
        STRC_TTL_VALID_KEY                      = "Valid key";
        STRC_TTL_KEY_APP                        = "Acme Corp - Product key";
        // %PRODUCT% is kept literally, matching the token in the other language classes; nothing
        // in these classes replaces it.
        STRC_HDR_KEY_APP                        = "Registration for %PRODUCT%";
        STRC_HDR_TRYOUT                         = "Versão de teste";
        STRC_HDR_FULLVERSION                    = "Full version";
        STRC_HDR_RELFILE_INVALID                = "Invalid release file";
        STRC_MSG_TEMPLFILE_NOTFOUND             = "Could not find the template file.";
        STRC_MSG_TEMPLFILE_ERROR                = "While checking the template file an error occured.";
        STRC_MSG_RELFILE_NOTFOUND               = "Ficheiro de lançamento não encontrado!";
        STRC_MSG_RELFILE_ERROR                  = "Ocorreu um erro durante a verificação das datas de lançamento.";
        STRC_MSG_RF_TARGET_INVAL                = "Release file target path '%PATH%' cannot be used.";
        STRC_MSG_NEW_RELFILE_ERROR              = "Creating the new release file failed.";
        // Two pieces joined by a newline, which becomes <br> when passed through m_add_html.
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
        // Nine concatenated lines: \n breaks a line and \n\n separates paragraphs, giving <br> and
        // <br><br> after m_add_html.
        STRC_MSG_TO_TERMS                       =
            "Está a trabalhar com uma versão de teste. Para um teste detalhado\n" +
            "é colocada à sua disposição no período de teste referido em baixo,\n" +
            "no qual deve utilizar este software totalmente funcional\n" +
            "sem limitações.\n\n" +
            "Esta versão de teste não está autorizada para uma utilização\n" +
            "comercial.\n\n" +
            "Licencie este produto de software se\n" +
            "desejar utilizá-lo na sua empresa.\n\n" +
            "Visite-nos em www.vendor-intl.example";
        STRC_MSG_EXPIRATION_INVALID             = "The time until this product expires is invalid!";
        // %DAYS%, %DATE% and, below, %URL% remain literal tokens as well.
        STRC_MSG_EXPIRATION                     = "Remaining days until expiration: %DAYS%.";
        STRC_MSG_EXPIRED                        = "The license has already expired on: %DATE%!";
        STRC_MSG_CONTACT_ADMIN                  = "Please contact your administrator.";
        STRC_MSG_ENTER_KEY                      = "Please enter the appropriate product key:";
        STRC_MSG_URL_OPEN_FAIL                  = "The URL '%URL%' could not be opened.";
        // Same URL values as JTPKRes_en, with no tokens or newlines.
        STRC_URL_EXTEND                         = "http://www.vendor.example/evaluationkey-en.htm";
        STRC_URL_WEBSHOP                        = "http://www.vendor-intl.example/shop";
    }
}
