/*
 * PSI element for a name reference, which may be qualified. It owns a single reference object
 * created with the element, and delegates its type and callable candidates to that object. The
 * reference's name, text range and qualifier come from the identifier child and an optional
 * leading dot token. Renaming parses the new name as a fresh expression and swaps in its
 * identifier node.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlReferenceExpression extends FtlCompositeElement implements FtlReferenceQualifier {

    private final FtlQualifiedReference myReference = new FtlQualifiedReference(this) {
        // Ordinary names cover only the identifier. A special dot-prefixed name, or one with no
        // identifier, covers the element's whole text.
        public TextRange getRangeInElement() {
            PsiElement element = FtlReferenceExpression.this.getReferenceNameElement();
            if (element != null && !FtlReferenceExpression.this.isSpecialVariable()) {
                return TextRange.from(element.getStartOffsetInParent(), element.getTextLength());
            }
            return TextRange.from(0, FtlReferenceExpression.this.getTextLength());
        }

        @Nullable
        public String getReferenceName() {
            final PsiElement element = FtlReferenceExpression.this.getReferenceNameElement();
            if (element == null) {
                return null;
            }
            String s = element.getText().trim();
            // Special variables get the dot back, so ".vars" is named ".vars", not "vars". That
            // matches the dot-prefixed forms FtlPsiUtil recognises.
            return FtlReferenceExpression.this.isSpecialVariable() ? "." + s : s;
        }

        public FtlReferenceQualifier getReferenceQualifier() {
            // Returns the first child that can act as a qualifier, or null for an unqualified
            // name.
            return FtlReferenceExpression.this.findChildByClass(FtlReferenceQualifier.class);
        }

        @Override
        public PsiElement doHandleElementRename(String newElementName) throws IncorrectOperationException {
            // The cast in parseReference needs the new name to parse as a plain reference
            // expression.
            final PsiElement newReferenceName = parseReference(newElementName).getReferenceNameElement();
            FtlReferenceExpression.this.getNode().replaceChild(FtlReferenceExpression.this.getReferenceNameElement().getNode(), newReferenceName.getNode());
            return FtlReferenceExpression.this;
        }

        @NotNull
        private FtlReferenceExpression parseReference(String newText) {
            return (FtlReferenceExpression) FtlPsiUtil.parseFtlExpression(newText, FtlReferenceExpression.this.getProject());
        }
    };

    private PsiElement getReferenceNameElement() {
        return findChildByType(FtlElementTypes.IDENTIFIER);
    }

    protected FtlReferenceExpression(@NotNull ASTNode astNode) {
        super(astNode);
    }

    @NotNull
    public FtlQualifiedReference getReference() {
        return myReference;
    }

    private boolean isSpecialVariable() {
        // A first child that is a dot token marks a special variable.
        return this.getFirstChild().getNode().getElementType() == FtlElementTypes.DOT;
    }

    @Nullable
    public FtlType getType() {
        return myReference.getType();
    }

    @Override
    public Object getConstantValue() {
        return null;
    }

    @Override
    public FtlCallableType[] getCallableCandidates() {
        return myReference.getCallableCandidates();
    }
}
