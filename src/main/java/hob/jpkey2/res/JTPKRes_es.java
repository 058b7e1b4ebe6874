/*
 * Spanish language class: its public constructor assigns each string field of JTPKConst.
 * m_get_by_locale loads it by reflection when the locale's language is "es", for example es_MX or
 * es_ES. Once loaded through m_load_const the instance is cached and shared, so this constructor
 * runs once per class name there.
 */
package hob.jpkey2.res;

public final class JTPKRes_es
extends
JTPKConst
{
    //########################################
    //#              CONSTRUCTOR             #
    //########################################
    public
    JTPKRes_es()
    {
        // Each field is set in the constructor. Since callers read fields directly, an unassigned
        // one would remain null rather than fall back to the English text.
        STRC_BTN_OK                             = "OK";
        STRC_BTN_CANCEL                         = "Salir";
        STRC_BTN_CONTINUE                       = "Continue";
        STRC_BTN_BROWSE                         = "Browse...";
        STRC_BTN_ORDER                          = "Ordenar ahora";
        STRC_BTN_EXTEND                         = "Extender el periodo de pruebas";
        STRC_TTL_ERROR                          = "Error";
        STRC_TTL_VALID_KEY                      = "Valid key";
        STRC_TTL_KEY_APP                        = "Acme Corp - Product key";
        // The %PRODUCT% token stays literal; these classes do no substitution, and the token names
        // match those of the other language classes.
        STRC_HDR_KEY_APP                        = "Registration for %PRODUCT%";
        STRC_HDR_TRYOUT                         = "Versión de Evaluación";
        STRC_HDR_FULLVERSION                    = "Full version";
        STRC_HDR_RELFILE_INVALID                = "Invalid release file";
        STRC_MSG_TEMPLFILE_NOTFOUND             = "Could not find the template file.";
        STRC_MSG_TEMPLFILE_ERROR                = "While checking the template file an error occured.";
        STRC_MSG_RELFILE_NOTFOUND               = "Archivo de versión no encontrado.";
        STRC_MSG_RELFILE_ERROR                  = "Ha ocurrido un error mientras se verificaba la información de versión.";
        STRC_MSG_RF_TARGET_INVAL                = "Release file target path '%PATH%' cannot be used.";
        STRC_MSG_NEW_RELFILE_ERROR              = "Creating the new release file failed.";
        // The newline inside splits the message into two lines, which m_add_html renders as <br>.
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
        // Ten concatenated lines: \n ends a line and \n\n leaves an empty line between paragraphs,
        // becoming <br> and <br><br> through m_add_html.
        STRC_MSG_TO_TERMS                       =
            "Usted está ejecutando una versión de evaluación. Use esta versión\n" +
            "solo para evaluar el producto y probar sus características.\n" +
            "No está permitido utlizar este programa con fines de\n" +
            "negocio.\n\n" +
            "El uso no autorizado de este programa o cualquier porción de el\n" +
            "puede acarrearle severas penalidades civiles y criminales y\n" +
            "será perseguido con el rigor máximo posible en términos de la\n" +
            "ley. Una versión licenciada de este producto está\n" +
            "disponible por Acme o cualquiera de sus distribuidores autorizados.\n\n" +
            "Visite nuestr sitio en la web en la dirección www.vendor-intl.example.";
        STRC_MSG_EXPIRATION_INVALID             = "The time until this product expires is invalid!";
        // %DAYS%, %DATE% and %URL% in these messages are likewise literal tokens.
        STRC_MSG_EXPIRATION                     = "Remaining days until expiration: %DAYS%.";
        STRC_MSG_EXPIRED                        = "The license has already expired on: %DATE%!";
        STRC_MSG_CONTACT_ADMIN                  = "Please contact your administrator.";
        STRC_MSG_ENTER_KEY                      = "Please enter the appropriate product key:";
        STRC_MSG_URL_OPEN_FAIL                  = "The URL '%URL%' could not be opened.";
        // Both URLs hold the same values as in JTPKRes_en.
        STRC_URL_EXTEND                         = "http://www.vendor.example/evaluationkey-en.htm";
        STRC_URL_WEBSHOP                        = "http://www.vendor-intl.example/shop";
    }
}
