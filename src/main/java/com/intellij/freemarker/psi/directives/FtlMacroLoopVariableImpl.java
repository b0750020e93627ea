/*
 * Loop variable of a user directive call: its name is its own text, and its type is picked by
 * position. Its index among the call's loop variables selects the matching entry in the resolved
 * macro's list of loop variable types.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlMacroLoopVariable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * A loop variable of a macro call ({@code x} in {@code <@m; x>}), typed by what the macro's
 * {@code #nested} passes in its slot.
 */
public class FtlMacroLoopVariableImpl extends FtlCompositeElement implements FtlMacroLoopVariable {
    public FtlMacroLoopVariableImpl(@NotNull ASTNode node) {
        super(node);
    }

    public String getName() {
        return getText();
    }

    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
        // Renaming is refused because the name is simply the element's text.
        throw new IncorrectOperationException("Cannot rename " + getName());
    }

    public FtlType getType() {
        final PsiElement parent = getParent();
        // Without an enclosing macro call, or a macro that resolves, the type is unknown.
        if (!(parent instanceof FtlMacro)) return null;
        final FtlSignatureDirective directive = ((FtlMacro)parent).resolveMacro();
        if (directive == null) return null;
        // For <@m; a, b> the variable b has index 1 and takes the second declared loop variable
        // type.
        final int index = java.util.Arrays.asList(((FtlMacro)parent).getLoopVariables()).indexOf(this);
        return directive.getLoopVariableTypes().get(index);
    }
}
