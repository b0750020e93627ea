/*
 * Token types that open comment and noparse regions. Each one registers a Pratt parser that reads
 * up to its matching end token and wraps the span in the given composite element type. The end
 * tokens supply their own expected-text messages for when they are missing.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.pratt.AppendTokenParser;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattRegistry;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlCommentTokenType extends FtlTokenType {
    public static final FtlTokenType NOPARSE_END = new FtlTokenType("NOPARSE_END") {
        public String getExpectedText(PrattBuilder builder) {
            return FreeMarkerBundle.message("noparse.end.expected");
        }
    };
    
    /**
     * NOPARSE_END is declared above so it is already initialized when passed here; static fields
     * initialize in textual order.
     */
    public static final FtlTokenType NOPARSE_START = new FtlCommentTokenType("NOPARSE_START", NOPARSE_END, FtlDirectiveType.NOPARSE_DIRECTIVE);

    public static final FtlTokenType COMMENT_END = new FtlTokenType("COMMENT_END") {
        public String getExpectedText(PrattBuilder builder) {
            return FreeMarkerBundle.message("comment.end.expected");
        }
    };

    public static final FtlTokenType COMMENT_START = new FtlCommentTokenType("COMMENT_START", COMMENT_END, FtlDirectiveType.COMMENT_DIRECTIVE);

    private final FtlTokenType myEndToken;
    private final IElementType myComposite;

    public FtlCommentTokenType(@NotNull @NonNls String tokenName, FtlTokenType endToken, @Nullable IElementType composite) {
        super(tokenName);
        // The anonymous parser reads myEndToken and myComposite only when it runs, so assigning
        // them after registration still works.
        PrattRegistry.registerParser(this, 1, new AppendTokenParser() {
            @Nullable
            protected IElementType parseAppend(final PrattBuilder builder) {
                // If the end token follows immediately, the child parse is skipped.
                if (!builder.isToken(myEndToken)) {
                    builder.createChildBuilder(0).parse();
                }
                // A missing end token is asserted here, yet the composite is still returned, so
                // the region is wrapped either way.
                builder.assertToken(myEndToken);
                return myComposite;
            }
        });

        myEndToken = endToken;
        myComposite = composite;
    }
}
