/*
 * German user-interface texts: the constructor assigns each string field declared by JTPKConst.
 * m_get_by_locale reaches this class for any locale whose language is "de" by building its name
 * from that code. The class name and its public no-argument constructor must stay as they are for
 * the reflective load to succeed.
 */
package hob.jpkey2.res;

public final class JTPKRes_de
extends
JTPKConst
{
    //########################################
    //#              CONSTRUCTOR             #
    //########################################
    public
    JTPKRes_de()
    {
        // Assignment order does not matter, but every field must be set here, because callers read
        // the fields directly and an omitted one would stay null.
        STRC_BTN_OK                   = "OK";
        STRC_BTN_CANCEL               = "Abbrechen";
        STRC_BTN_CONTINUE             = "Fortfahren";
        STRC_BTN_BROWSE               = "Suchen...";
        STRC_BTN_ORDER                = "Bestellen";
        STRC_BTN_EXTEND               = "Testzeitraum erweitern";
        STRC_TTL_ERROR                = "Fehler";
        STRC_TTL_VALID_KEY            = "Gültiger Produktschlüssel";
        STRC_TTL_KEY_APP              = "Acme Corp - Produktschlüssel";
        // Tokens in percent signs such as %PRODUCT% are stored literally. Nothing in these classes
        // replaces them, and every language class uses the same token names.
        STRC_HDR_KEY_APP              = "Registrierung für %PRODUCT%.";
        STRC_HDR_TRYOUT               = "Testversion";
        STRC_HDR_FULLVERSION          = "Vollversion";
        STRC_HDR_RELFILE_INVALID      = "Ungültige Freigabedatei";
        STRC_MSG_TEMPLFILE_NOTFOUND   = "Templatedatei konnte nicht gefunden werden.";
        STRC_MSG_TEMPLFILE_ERROR      = "Bei Überprüfung der Templatedatei trat ein Fehler auf.";
        STRC_MSG_RELFILE_NOTFOUND     = "Freigabedatei konnte nicht gefunden werden.";
        STRC_MSG_RELFILE_ERROR        = "Bei Überprüfung der Freigabedatei trat ein Fehler auf.";
        STRC_MSG_RF_TARGET_INVAL      = "Der Pfad für die Freigabedatei '%PATH%' kann nicht benutzt werden.";
        STRC_MSG_NEW_RELFILE_ERROR    = "Fehler bei Erzeugung der neuen Freigabedatei.";
        // The embedded newline splits the message into two lines; passed through m_add_html it
        // becomes <br>.
        STRC_MSG_KEY_VALID            = "Produktschlüssel für %PRODUCT% ist gültig.\nProdukt wird freigeschaltet!";
        STRC_MSG_KEY_INVALID          = "Ungültiger Produktschlüssel!";
        STRC_MSG_KEY_WRONG            = "Ungültiger Produktschlüssel! Bitte Eingabe korrigieren.";
        STRC_MSG_KEY_OLD              = "Die Produktschlüsselversion %VERSION% ist zu alt!";
        STRC_MSG_SNO_ILLEGAL          = "Ungültige Seriennummer";
        STRC_MSG_PID_WRONG            = "Angegebener Produktschlüssel passt nicht zu %PRODUCT%.";
        STRC_MSG_MID_MISSING          = "Daten zum Gerät konnten nicht gefunden werden.";
        STRC_MSG_FV_TERMS             =
            "Sie arbeiten mit der Vollversion dieses Produkts.";
        // Built from concatenated pieces, each ending in \n, with \n\n separating paragraphs;
        // m_add_html turns these into <br> and <br><br>, so the line breaks are fixed here.
        STRC_MSG_TO_TERMS             =
            "Sie arbeiten mit einer Testversion. Für\n" +
            "einen ausführlichen Test steht Ihnen der\n" +
            "unten genannte Testzeitraum zur Verfügung,\n" +
            "in dem Sie diese voll funktionstüchtige\n" +
            "Software ohne Einschränkungen verwenden\n" +
            "dürfen.\n\n" +
            "Diese Testversion ist nicht für die\n" +
            "gewerbliche Nutzung zugelassen.\n\n" +
            "Bitte lizenzieren Sie dieses Software-Produkt,\n" +
            "wenn Sie es in Ihrem Unternehmen einsetzen\n" +
            "möchten.\n\n" +
            "Besuchen Sie uns auf unserer Homepage www.vendor.example.";
        STRC_MSG_EXPIRATION_INVALID   = "Die Produktlaufzeit ist ungültig!";
        STRC_MSG_EXPIRATION           = "Verbleibende Tage bis dieses Produkt abläuft: %DAYS%.";
        STRC_MSG_EXPIRED              = "Die Produktlaufzeit ist bereits an diesem Datum abgelaufen: %DATE%!";
        STRC_MSG_CONTACT_ADMIN        = "Bitte wenden Sie sich an Ihren Administrator.";
        STRC_MSG_ENTER_KEY            = "Bitte geben Sie den zugehörigen Produktschlüssel ein:";
        STRC_MSG_URL_OPEN_FAIL        = "Die URL '%URL%' konnte nicht geöffnet werden.";
        // The two URL strings are plain values rather than display text; unlike the messages they
        // carry no tokens or newlines.
        STRC_URL_EXTEND               =
            "http://www.vendor.example/evaluationkey-de.htm";
        STRC_URL_WEBSHOP              =
            "http://www.vendor.example/shop";
    }
}
