/*
 * Keeps the user-interface texts (buttons, titles, messages, two URLs) in public string fields
 * that a per-language subclass fills in its constructor. m_get_by_locale builds a class name from
 * the locale's language code. m_load_const loads and instantiates that class by reflection and
 * caches the instance by name. The English subclass is the fallback, and m_add_html converts a
 * multi-line text into an HTML fragment.
 */
package hob.jpkey2.res;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/*
 * Language-dependet resources for jpkey.
 * Use the JTPKRes_xy to change the resources copy for your customized version.
 * ==========================================================================
 * 
 */
public abstract class JTPKConst
extends ResourceBundle
{
    //########################################
    //#            CLASS VARIABLES           #
    //########################################
    public String STRC_BTN_OK;
    public String STRC_BTN_CANCEL;
    public String STRC_BTN_CONTINUE;
    public String STRC_BTN_BROWSE;
    public String STRC_BTN_ORDER;
    public String STRC_BTN_EXTEND;
    public String STRC_TTL_ERROR;
    public String STRC_TTL_VALID_KEY;
    public String STRC_TTL_KEY_APP;
    public String STRC_HDR_KEY_APP;
    public String STRC_HDR_TRYOUT;
    public String STRC_HDR_FULLVERSION;
    public String STRC_HDR_RELFILE_INVALID;
    public String STRC_MSG_TEMPLFILE_NOTFOUND;
    public String STRC_MSG_TEMPLFILE_ERROR;
    public String STRC_MSG_RELFILE_NOTFOUND;
    public String STRC_MSG_RELFILE_ERROR;
    public String STRC_MSG_RF_TARGET_INVAL;
    public String STRC_MSG_NEW_RELFILE_ERROR;
    public String STRC_MSG_KEY_VALID;
    public String STRC_MSG_KEY_INVALID;
    public String STRC_MSG_KEY_WRONG;
    public String STRC_MSG_KEY_OLD;
    public String STRC_MSG_SNO_ILLEGAL;
    public String STRC_MSG_PID_WRONG;
    public String STRC_MSG_MID_MISSING;
    public String STRC_MSG_FV_TERMS;
    public String STRC_MSG_TO_TERMS;
    public String STRC_MSG_EXPIRATION_INVALID;
    public String STRC_MSG_EXPIRATION;
    public String STRC_MSG_EXPIRED;
    public String STRC_MSG_CONTACT_ADMIN;
    public String STRC_MSG_ENTER_KEY;
    public String STRC_MSG_URL_OPEN_FAIL;
    public String STRC_URL_EXTEND;
    public String STRC_URL_WEBSHOP;
    /**
     * Loaded bundles, keyed by full class name. Only successful loads are stored, so a language
     * without a class is retried by reflection on each lookup. Instances are shared, so writing a
     * field changes it for every later caller.
     */
    private static final HashMap<String,JTPKConst>
                            dss_constants = new HashMap<>();


    /**
     * Synchronized so two threads cannot both create and store an instance for one name. The class
     * needs a public no-argument constructor, and one that is not a JTPKConst fails the cast with
     * a ClassCastException that is not caught here.
     */
    private static synchronized JTPKConst m_load_const(
                            String strp_classname)
    {
        JTPKConst           dsl_const;
        Class<?>            dsl_class;


        dsl_const = dss_constants.get(strp_classname);
        if (dsl_const != null)
        {
            return dsl_const;
        }

        try
        {
            dsl_class   = Class.forName(strp_classname);
            dsl_const   = (JTPKConst)dsl_class.newInstance();

            dss_constants.put(strp_classname,dsl_const);
            return dsl_const;
        }
        catch (ClassNotFoundException dsl_e)
        {
            // No problem!
        }
        catch (IllegalAccessException dsp_e)
        {
            dsp_e.printStackTrace();
        }
        catch (InstantiationException dsp_e)
        {
            dsp_e.printStackTrace();
        }

        return null;
    }


    /**
     * Only the language part counts: Locale.GERMANY yields "de" and JTPKRes_de, de_CH gets the
     * same class, and a language with no class such as "it" falls back to JTPKRes_en. A null
     * locale means the JVM default.
     */
    public static final JTPKConst m_get_by_locale(Locale dsp_locale)
    {
        JTPKConst           dsl_resource;

        if (dsp_locale == null)
        {
            dsp_locale  = Locale.getDefault();
        }

        // First check if there is a locale specific resource
        dsl_resource    = m_load_const(
                                "hob.jpkey2.res.JTPKRes_"+
                                dsp_locale.getLanguage());
        if (dsl_resource != null)
        {
            return dsl_resource;
        }

        // As last resort use the english resource
        dsl_resource    = m_load_const("hob.jpkey2.res.JTPKRes_en");
        if (dsl_resource != null)
        {
            return dsl_resource;
        }

        throw new IllegalStateException("hob.jpkey2.res.JTPKRes_en missing");
    }


    /**
     * Null stays null. Each newline becomes <br> inside <html> tags, so "a\nb" gives
     * "<html>a<br>b</html>"; characters such as < are not escaped.
     */
    public static String m_add_html(String strp_string)
    {
        if (strp_string == null)
        {
            return null;
        }

        strp_string = strp_string.replace("\n","<br>");
        strp_string = "<html>"+strp_string+"</html>";

        return strp_string;
	}


	/**
	 * Texts are read from the fields, not by key; these overrides return null, so inherited key
	 * lookups find nothing.
	 */
	@Override
	public Enumeration<String> getKeys()
    {
		return null;
	}


	@Override
	protected Object handleGetObject(String key)
    {
		return null;
	}
}
