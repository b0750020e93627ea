/*
 * Types a hash literal by building a temporary custom variable that gets one light sub-variable
 * for each entry whose key is a constant string, then returning that variable's type. The literal
 * names nothing callable.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCustomVariable;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * {@code {"key": value, ...}}: a hash whose members are its constant string keys.
 */
public class FtlHashLiteral extends AbstractFtlExpression implements FtlReferenceQualifier {
    public FtlHashLiteral(@NotNull ASTNode node) {
        super(node);
    }

    public FtlType getType() {
        final FtlCustomVariable hash = new FtlCustomVariable("", this);
        for (PsiElement pair = getFirstChild(); pair != null; pair = pair.getNextSibling()) {
            // Walks all raw children and keeps only KEY_VALUE_PAIR nodes, skipping every other
            // child.
            if (pair.getNode().getElementType() != FtlElementTypes.KEY_VALUE_PAIR) continue;
            final FtlExpression[] keyAndValue = ((FtlCompositeElement)pair).findChildrenByClass(FtlExpression.class);
            // Skips an empty pair and any key whose constant value is not a String, e.g. {"a${x}":
            // 1}, since an interpolation makes a string literal's constant null.
            if (keyAndValue.length == 0 || !(keyAndValue[0].getConstantValue() instanceof String)) continue;
            // The key expression is passed as the member's element; a pair holding only a key gets
            // a null member type.
            hash.addSubVariable(new FtlLightVariable((String)keyAndValue[0].getConstantValue(), keyAndValue[0],
                                                     keyAndValue.length > 1 ? keyAndValue[1].getType() : null));
        }
        return hash.getType();
    }

    public FtlCallableType[] getCallableCandidates() {
        return FtlCallableType.EMPTY_ARRAY;
    }
}
