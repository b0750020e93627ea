/*
 * Base PSI wrapper for FreeMarker tree nodes. It narrows the containing file to FtlFile and uses
 * the node's element type as its debug string.
 */
package com.intellij.freemarker.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class FtlCompositeElement extends ASTWrapperPsiElement {
    public FtlCompositeElement(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    public FtlFile getContainingFile() {
        // The cast throws ClassCastException if the element is not inside an FtlFile.
        return (FtlFile)super.getContainingFile();
    }

    public String toString() {
        return this.getNode().getElementType().toString();
    }
}
