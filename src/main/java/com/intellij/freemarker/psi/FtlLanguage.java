package com.intellij.freemarker.psi;

import com.intellij.lang.Language;

/**
 * The FreeMarker template language; {@link #ANGLE_INSTANCE} is its dialect for templates written
 * with angle-bracket directives.
 */
public class FtlLanguage extends Language {
    public static final FtlLanguage INSTANCE = new FtlLanguage(null, "FTL");
    /**
     * INSTANCE is the base language, so isKindOf(INSTANCE) holds for this dialect too.
     */
    public static final FtlLanguage ANGLE_INSTANCE = new FtlLanguage(INSTANCE, "FTL_ANGLE");

    /**
     * The constructor is private, so these two are the only instances.
     */
    private FtlLanguage(Language base, String id) {
        super(base, id);
    }
}
