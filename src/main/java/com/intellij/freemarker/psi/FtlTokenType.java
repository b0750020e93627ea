/*
 * Token type of the FreeMarker language with an optional fixed text. When that text is set, a
 * parse error that expects the token names the quoted text instead of the platform's default
 * message.
 */
package com.intellij.freemarker.psi;

import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattTokenType;
import com.intellij.psi.PsiBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A FreeMarker token; one with a fixed text names that text when it is missing.
 */
public class FtlTokenType extends PrattTokenType {
    private final String myText;

    public FtlTokenType(@NotNull @NonNls String debugName) {
        this(debugName, null);
    }

    public FtlTokenType(@NotNull @NonNls String debugName, @Nullable @NonNls String text) {
        super(debugName, FtlLanguage.INSTANCE);
        myText = text;
    }

    public String getExpectedText(PrattBuilder builder) {
        // Tokens without fixed text, such as IDENTIFIER or NUMBER, fall back to PrattTokenType's
        // own expected-text message.
        return myText == null ? super.getExpectedText(builder) : PsiBundle.message("0.expected", "'" + myText + "'");
    }
}
