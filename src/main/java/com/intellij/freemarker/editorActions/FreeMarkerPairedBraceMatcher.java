/*
 * Tells the editor which FreeMarker tokens form brace pairs, used to match braces and to
 * auto-insert closers.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreeMarkerPairedBraceMatcher implements PairedBraceMatcher {
    /**
     * Both interpolation openers, EL_START and NUM_EL_START, close with the same EL_END and are
     * marked structural; parentheses, braces and brackets are not.
     */
    private static final BracePair[] PAIRS = new BracePair[]{
        new BracePair(FtlElementTypes.EL_START, FtlElementTypes.EL_END, true),
        new BracePair(FtlElementTypes.NUM_EL_START, FtlElementTypes.EL_END, true),
        new BracePair(FtlElementTypes.LEFT_PAREN, FtlElementTypes.RIGHT_PAREN, false),
        new BracePair(FtlElementTypes.LEFT_BRACE, FtlElementTypes.RIGHT_BRACE, false),
        new BracePair(FtlElementTypes.LEFT_BRACKET, FtlElementTypes.RIGHT_BRACKET, false)
    };

    @Override
    public BracePair[] getPairs() {
        return PAIRS;
    }

    /**
     * A closing brace is paired automatically unless the token after the caret is an identifier.
     */
    @Override
    public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
        return contextType != FtlElementTypes.IDENTIFIER;
    }

    /**
     * The construct is taken to start at the opening brace itself, with no search back through the
     * file.
     */
    @Override
    public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
        return openingBraceOffset;
    }
}
