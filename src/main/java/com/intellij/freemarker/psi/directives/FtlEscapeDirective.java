/*
 * PSI for the escape directive, which also declares a variable: its identifier child is the name,
 * and it has no FtlType. During resolution it offers itself only when the walk comes up from its
 * own expression, so the name is visible inside that expression. Renaming parses a small escape
 * directive with the new name and swaps in its identifier node, leaving the rest of the directive
 * untouched.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlEscapeDirective extends FtlDirective implements FtlVariable{
    public FtlEscapeDirective(ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public PsiElement getNameElement() {
        return findChildByType(FtlElementTypes.IDENTIFIER);
    }

    @Override
    public String getName() {
        final PsiElement el = getNameElement();
        return el == null ? null : el.getText();
    }

    @Override
    public Icon getIcon(int flags) {
        return PlatformIcons.VARIABLE_ICON;
    }

    @Nullable
    public FtlExpression getExpression() {
        // The first child expression, i.e. the part after the name that uses it.
        return findChildByClass(FtlExpression.class);

    }

    @Override
    public FtlType getType() {
        return null;
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
        // The lookup started inside the directive's own expression, e.g. the x in "x?html" of
        // "<#escape x as x?html>", so this directive is offered as the declaration of x. If there
        // is no expression and lastParent is null, the comparison also holds.
        if (lastParent == getExpression()) {
            // A false result from the processor means it has found what it needs, so the search
            // stops here.
            if (!processor.execute(this, state)) return false;
        }

        return super.processDeclarations(processor, state, lastParent, place);
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // The new name must parse as an identifier, so that the first sub-directive of "<#escape
        // name>" is an FtlEscapeDirective. Otherwise the cast fails.
        FtlXmlRootTag xmlRootTag = FtlPsiUtil.parseFtlFile("<#escape " + name + ">", getProject());
        final FtlEscapeDirective escape = (FtlEscapeDirective) xmlRootTag.getSubDirectives()[0];
        // Only the identifier node is replaced, so the expression and the other children keep
        // their nodes.
        getNode().replaceChild(getNameElement().getNode(), escape.getNameElement().getNode());
        return this;
    }
}
