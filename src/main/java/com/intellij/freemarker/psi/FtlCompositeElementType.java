/*
 * Element type for FreeMarker composite nodes, bound to the FreeMarker language.
 */
package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlCompositeElementType extends IElementType {
    public FtlCompositeElementType(@NotNull @NonNls String debugName) {
        super(debugName, FtlLanguage.INSTANCE);
    }

    public PsiElement createPsiElement(ASTNode node) {
        // Every node of this type gets the generic composite wrapper; subclasses can override this
        // method to build more specific PSI.
        return new FtlCompositeElement(node);
    }
}
