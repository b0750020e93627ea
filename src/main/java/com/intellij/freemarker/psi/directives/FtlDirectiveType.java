/*
 * Defines the element types for FreeMarker directives, each holding a directive name and whether
 * the directive expects a closing part. The parser asks the type to build the PSI node through
 * createPsiElement, which by default gives a plain FtlDirective. The comment and noparse types
 * instead build a directive that counts as closed only when its own end token is among its
 * children. The unknown type expects no closing.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlCommentTokenType;
import com.intellij.freemarker.psi.FtlCompositeElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlDirectiveType extends FtlCompositeElementType {

    /**
     * A comment directive is closed only once the COMMENT_END token has been parsed as its child,
     * so an unterminated comment reports itself as open.
     */
    public static final FtlDirectiveType COMMENT_DIRECTIVE = new FtlDirectiveType("comment", true)
    {
        @Override
        public FtlDirective createPsiElement(ASTNode node) {
            return new FtlDirective(node) {
                @Override
                public boolean isClosed() {
                    return findChildByType(FtlCommentTokenType.COMMENT_END) != null;
                }
            };
        }
    };

    /**
     * Same scheme as the comment type, keyed on the NOPARSE_END token.
     */
    public static final FtlDirectiveType NOPARSE_DIRECTIVE = new FtlDirectiveType("noparse", true)
    {
        @Override
        public FtlDirective createPsiElement(ASTNode node) {
            return new FtlDirective(node) {
                @Override
                public boolean isClosed() {
                    return findChildByType(FtlCommentTokenType.NOPARSE_END) != null;
                }
            };
        }
    };

    public static final FtlDirectiveType UNKNOWN_DIRECTIVE = new FtlDirectiveType("unknown", false);

    private final String myDirectiveName;
    private final boolean myExpectsClosing;

    public FtlDirectiveType(@NotNull @NonNls String directiveName, boolean expectsClosing) {
        // The debug name is derived from the directive name, e.g. "comment" gives
        // "COMMENT_DIRECTIVE".
        super(directiveName.toUpperCase() + "_DIRECTIVE");
        myDirectiveName = directiveName;
        myExpectsClosing = expectsClosing;
    }

    public String getDirectiveName() {
        return myDirectiveName;
    }

    /**
     * A null or non-directive element gives false before directiveName is touched. The name
     * comparison is case-sensitive.
     */
    public static boolean isDirective(@Nullable PsiElement element, @NonNls String directiveName) {
        return element instanceof FtlDirective && directiveName.equals(((FtlDirective)element).getDirectiveName());
    }

    @Override
    public FtlDirective createPsiElement(ASTNode node) {
        return new FtlDirective(node);
    }

    public boolean expectsClosing() {
        return myExpectsClosing;
    }
}
