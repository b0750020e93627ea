/*
 * PSI node for a name, optionally followed by '=' and a value, in a FreeMarker template. The name
 * is an ATTRIBUTE_NAME token if present, else a reference expression. A value exists only when an
 * EQ token is present, and it is then the last child. Renaming goes through the name element's
 * reference.
 */
package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

public class FtlNameValuePair extends FtlCompositeElement {
    public FtlNameValuePair(final ASTNode astNode) {
        super(astNode);
    }

    @Nullable
    public PsiElement getNameElement() {
        PsiElement attrName = findChildByType(FtlElementTypes.ATTRIBUTE_NAME);
        if (attrName != null) {
            return attrName;
        }
        return findChildByClass(FtlReferenceExpression.class);
    }

    public boolean isAssignment() {
        return findChildByType(FtlElementTypes.EQ) != null;
    }

    @Nullable
    public PsiElement getValueElement() {
        // Without '=', a bare name such as x has no value, so null is returned even though a last
        // child exists.
        return isAssignment() ? getLastChild() : null;
    }

    @Nullable
    public String getName() {
        final PsiElement element = getNameElement();
        return element == null ? null : element.getText();
    }

    public void setName(final String name) throws IncorrectOperationException {
        final PsiElement element = getNameElement();
        // Callers must rename only pairs that have a name element.
        assert element != null;
        final PsiReference reference = element.getReference();
        // A name element with no reference is left unchanged.
        if (reference != null) {
            reference.handleElementRename(name);
        }
    }
}
