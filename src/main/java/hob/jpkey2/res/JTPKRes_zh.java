/*
 * Supplies the Chinese set of user-facing texts. The constructor overwrites the string fields
 * inherited from JTPKConst and uses the same field names as the Ukrainian set. Labels and most
 * prompts are Chinese, while several error and expiry messages stay English. Percent-wrapped
 * tokens are kept verbatim inside the translated text.
 */
package hob.jpkey2.res;

public final class JTPKRes_zh extends JTPKConst {

    /**
     * Any JTPKConst field not assigned in this constructor keeps its superclass value.
     */
    public JTPKRes_zh() {
        STRC_BTN_OK             = "确定";
        STRC_BTN_CANCEL         = "取消";
        STRC_BTN_CONTINUE       = "Continue";
        STRC_BTN_BROWSE         = "寻找...";
        STRC_BTN_ORDER          = "现在订购";
        STRC_BTN_EXTEND         = "延长试用期";
        
        STRC_TTL_ERROR          = "Error";
        STRC_TTL_VALID_KEY      = "Valid key";
        
        STRC_TTL_KEY_APP        = "Example 软件 - 产品钥匙码";
        
        // In the Chinese word order the %PRODUCT% token comes after the verb, which shows the
        // token may sit anywhere in the string.
        STRC_HDR_KEY_APP        = "注册 %PRODUCT%";
        STRC_HDR_TRYOUT         = "测试版";
        STRC_HDR_FULLVERSION    = "完全版";
		STRC_HDR_RELFILE_INVALID= "Invalid release file";
        
        STRC_MSG_TEMPLFILE_NOTFOUND = "Could not find the template file.";
        STRC_MSG_TEMPLFILE_ERROR    = "While checking the template file an error occured.";
        STRC_MSG_RELFILE_NOTFOUND   = "没找到许可版文件。";
        STRC_MSG_RELFILE_ERROR      = "在检查版本信息时发生错误。";
		STRC_MSG_NEW_RELFILE_ERROR  = "Creating the new release file failed.";
		STRC_MSG_RF_TARGET_INVAL    = "Release file target path '%PATH%' cannot be used.";
        
        STRC_MSG_KEY_VALID          = "Product key for %PRODUCT% is valid.\nProduct will be registered!";
        STRC_MSG_KEY_INVALID        = "Product key is invalid!";
        STRC_MSG_KEY_WRONG          = "产品钥匙码无效，请重新输入。";
        STRC_MSG_KEY_OLD            = "The product key version %VERSION% is too old!";


        STRC_MSG_SNO_ILLEGAL        = "注册码无效。";
        // The %PRODUCT% token sits in the middle of the sentence, before the final clause.
        STRC_MSG_PID_WRONG          = "输入的产品钥匙码不符合 %PRODUCT%。";
        STRC_MSG_MID_MISSING        = "Machine info is missing!";
        STRC_MSG_FV_TERMS           =
            "You are running a full version of this product.";
        // The literals are joined at compile time into one string, and the explicit \n breaks fix
        // where each displayed line ends.
        STRC_MSG_TO_TERMS           =
            "您使用的是测试版，您可以在试用期内免费并\n"
            + "无限制的使用该软件。\n\n"
            + "本测试版本严禁用于商业用途。\n\n"
            + "未经授权而使用或者复制该软件或其中的一部分\n"
            + "是违法的。这是可以追究民法和刑法责任的，您\n"
            + "有可能会受到严重的法律制裁。如果该软件将用\n"
            + "于商业用途，请您注册它。该软件的许可版可以\n"
            + "直接从Example公司或从一个经Example公司授权的发行人\n"
            + "购买。\n\n"
            + "请访问我们的网站：www.vendor.example.";
        STRC_MSG_EXPIRATION_INVALID =
            "The time until this product expires is invalid!";
        STRC_MSG_EXPIRATION         = "Remaining days until expiration: %DAYS%.";
        STRC_MSG_EXPIRED            = "The license has already expired on: %DATE%!";
        STRC_MSG_CONTACT_ADMIN      = "Please contact your administrator.";
        STRC_MSG_ENTER_KEY          = "请输入相应的产品钥匙码:";
        STRC_MSG_URL_OPEN_FAIL      = "The URL '%URL%' could not be opened.";
        
        // The evaluation-extension and web-shop addresses are the same as in the Ukrainian set.
        STRC_URL_EXTEND             = "http://www.vendor-eval.example/evaluationkey-en.htm";
        STRC_URL_WEBSHOP            = "http://www.vendor.example/shop";
	}

}
