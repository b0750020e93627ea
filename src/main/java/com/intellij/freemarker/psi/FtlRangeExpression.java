/*
 * PSI element for a range expression. Its type is always reported as a collection of int, whatever
 * its bounds.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

public class FtlRangeExpression extends AbstractFtlExpression {

    public FtlRangeExpression(ASTNode astNode) {
        super(astNode);
    }

    @Override
    public FtlType getType() {
        return new FtlCollectionType(new FtlPsiType(PsiType.INT));
    }
}
