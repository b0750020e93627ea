package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.lang.Language;

/**
 * How a template writes its directives: {@code <#if ...>} or {@code [#if ...]}.
 */
public enum FtlDirectiveStyle {
    /**
     * The lexer tries both styles until one is fixed; their start characters differ, so at most
     * one can match at an offset.
     */
    ANGLE('<', '>', FtlLanguage.ANGLE_INSTANCE),
    SQUARE('[', ']', FtlLanguage.INSTANCE);

    private final char myStartChar;
    private final char myEndChar;
    private final Language myLanguage;

    FtlDirectiveStyle(char startChar, char endChar, Language language) {
        myStartChar = startChar;
        myEndChar = endChar;
        myLanguage = language;
    }

    public char getDirectiveStartChar() {
        return myStartChar;
    }

    public char getDirectiveEndChar() {
        return myEndChar;
    }

    /** The language of files written in this style. */
    public Language getLanguage() {
        return myLanguage;
    }
}
