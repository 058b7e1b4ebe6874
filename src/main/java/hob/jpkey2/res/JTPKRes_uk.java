/*
 * Supplies the Ukrainian set of user-facing texts by overwriting, in the constructor, the string
 * fields inherited from JTPKConst. The texts cover button labels, window titles, headers, error
 * and licence messages, and two web addresses. Some values are Ukrainian and the rest stay
 * English. Tokens wrapped in percent signs, such as %PRODUCT% or %DAYS%, are written literally in
 * the text.
 */
package hob.jpkey2.res;

public final class JTPKRes_uk extends JTPKConst {

    /**
     * Each field is filled when an instance is built; any JTPKConst field not assigned here keeps
     * whatever value the superclass gives it.
     */
    public JTPKRes_uk() {
        STRC_BTN_OK             = "OK";
        STRC_BTN_CANCEL         = "Відміна";
        STRC_BTN_CONTINUE       = "Continue";
        STRC_BTN_BROWSE         = "Browse...";
        STRC_BTN_ORDER          = "Замовити зараз";
        STRC_BTN_EXTEND         = "Продовжити тестування";
        
        STRC_TTL_ERROR          = "Error";
        STRC_TTL_VALID_KEY      = "Valid key";
        
        STRC_TTL_KEY_APP        = "Example Software - Product key";
        
        // The %PRODUCT% token must stay spelled exactly like this, because the same token appears
        // in the other translations of this field.
        STRC_HDR_KEY_APP        = "Registration for %PRODUCT%";			
        STRC_HDR_TRYOUT         = "Пробна версія";
        STRC_HDR_FULLVERSION    = "Full version";
		STRC_HDR_RELFILE_INVALID= "Invalid release file";
        
        STRC_MSG_TEMPLFILE_NOTFOUND = "Could not find the template file.";
        STRC_MSG_TEMPLFILE_ERROR    = "While checking the template file an error occured.";
        STRC_MSG_RELFILE_NOTFOUND   = "Випускні дані не знайдені.";
        STRC_MSG_RELFILE_ERROR      = "У ході перевірки випускних даних сталася помилка.";
		STRC_MSG_NEW_RELFILE_ERROR  = "Creating the new release file failed.";
		STRC_MSG_RF_TARGET_INVAL    = "Release file target path '%PATH%' cannot be used.";
        
        // The embedded \n splits this message into two lines: the validity notice and then the
        // registration notice.
        STRC_MSG_KEY_VALID          = "Product key for %PRODUCT% is valid.\nProduct will be registered!";
        STRC_MSG_KEY_INVALID        = "Product key is invalid!";
        STRC_MSG_KEY_WRONG          = "Product key is invalid! Please enter the correct product key.";
        STRC_MSG_KEY_OLD            = "The product key version %VERSION% is too old!";

        STRC_MSG_SNO_ILLEGAL        = "Invalid serial number!";
        STRC_MSG_PID_WRONG          = "Specified product key does not match %PRODUCT%!";
        STRC_MSG_MID_MISSING        = "Machine info is missing!";
        STRC_MSG_FV_TERMS           =
            "You are running a full version of this product.";
        // The adjacent literals are joined at compile time into one string; a single \n ends a
        // display line and \n\n leaves a blank line between paragraphs.
        STRC_MSG_TO_TERMS           =
            "Ви працюєте з пробною версію. Для більш детального тесту\n"
            + "вам надається нижче наведений термін  дії випробування,\n"
            + "протягом якого Ви можете без обмежень використовувати це повне\n"
            + "функціональне програмне забезпечення.\n\n"
            + "Ця пробна версія не призначена для комерційного\n"
            + "використання.\n\n"
            + "Будь ласка, ліцензуйте даний програмний продукт, якщо ви\n"
            + "хочете використовувати його для вашої компанії.\n\n"
            + "Завітайте до нас на www.vendor.example.";
        STRC_MSG_EXPIRATION_INVALID   =
            "The time until this product expires is invalid!";
        // %DAYS% and, on the next line, %DATE% stay literal tokens inside otherwise English text.
        STRC_MSG_EXPIRATION           = "Remaining days until expiration: %DAYS%.";
        STRC_MSG_EXPIRED              = "The license has already expired on: %DATE%!";
        STRC_MSG_CONTACT_ADMIN        =
            "Please contact your administrator.";
        STRC_MSG_ENTER_KEY          = "Please enter the appropriate product key:";
        STRC_MSG_URL_OPEN_FAIL      = "The URL '%URL%' could not be opened.";
        
        // Both addresses are identical to the ones in the Chinese set, so the links do not change
        // with the chosen language.
        STRC_URL_EXTEND             = "http://www.vendor-eval.example/evaluationkey-en.htm";
        STRC_URL_WEBSHOP            = "http://www.vendor.example/shop";
	}

}
