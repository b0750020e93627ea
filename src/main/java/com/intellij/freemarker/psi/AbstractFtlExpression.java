/*
 * Base for FreeMarker expression nodes: subclasses reach their operands by position among the
 * direct children that are expressions, and read an operand's type through the same lookup.
 */
package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractFtlExpression extends FtlCompositeElement implements FtlExpression {
    public AbstractFtlExpression(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    protected FtlExpression getExpression(int index) {
        final FtlExpression[] expressions = findChildrenByClass(FtlExpression.class);
        // An index past the last expression child gives null, not an exception. For example,
        // asking for index 1 when only one operand was parsed returns null.
        return expressions.length > index ? expressions[index] : null;
    }
    
    @Nullable
    protected FtlType getExpressionType(int index) {
        final FtlExpression expression = getExpression(index);
        return expression == null ? null : expression.getType();
    }

    public abstract FtlType getType();

    public Object getConstantValue() {
        return null;
    }
}
