/*
 * Maps each supported language to the code string returned by getLanguage and parsed back by
 * fromString.
 */
package com.pellanex.sdk.req;

public enum LanguageType {
    AUTO("auto"),
    ZH_CN("zh-CN"),
    EN_US("en-US"),
    JA_JP("ja-JP"),
    KO_KR("ko-KR"),
    FR_FR("fr-FR"),
    DE_DE("de-DE"),
    ES_MX("es-MX"),
    PT_BR("pt-BR"),
    RU_RU("ru-RU"),
    AR_SA("ar-SA"),
    TH_TH("th-TH"),
    IT("it"),
    NL("nl"),
    PL("pl"),
    SV("sv"),
    DA("da"),
    FI("fi"),
    EL("el"),
    TR("tr"),
    VI("vi");

    private final String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The type of a language code ("zh-CN"), case ignored; null when none matches.
     */
    public static LanguageType fromString(String language) {
        if (language == null) return null;
        for (LanguageType type : values()) {
            // The input is trimmed and matched ignoring case, so " en-us " gives EN_US, but "en"
            // matches nothing because whole codes are compared.
            if (type.language.equalsIgnoreCase(language.trim())) {
                return type;
            }
        }
        return null;
    }
}
