/*
 * Supplies the lexer and comment token set that the platform's index-pattern search uses for
 * FreeMarker files, and returns null for any other file. Both comment deltas are zero, so each
 * COMMENT_TEXT token is scanned whole, without trimming characters at its start or end.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.search.IndexPatternBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class FtlIndexPatternBuilder implements IndexPatternBuilder {

   public Lexer getIndexingLexer(PsiFile file) {
        if (file instanceof FtlFile) {
            return FtlLexer.createLexer();
        }
        return null;
    }

    public TokenSet getCommentTokenSet(PsiFile file) {
        if (file instanceof FtlFile) {
            return TokenSet.create(FtlElementTypes.COMMENT_TEXT);
        }
        return null;
    }

    public int getCommentStartDelta(IElementType tokenType) {
        return 0;
    }

    public int getCommentEndDelta(IElementType tokenType) {
        return 0;
    }
}
