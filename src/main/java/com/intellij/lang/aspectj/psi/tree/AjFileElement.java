/*
 * Root AST node for an AspectJ file, created from the file's text, that intercepts child deletion
 * so that removing an aspect node may remove the whole file.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.impl.source.tree.FileElement;

import org.jetbrains.annotations.NotNull;

public class AjFileElement extends FileElement {
  public AjFileElement(CharSequence text) {
    super(AspectJElementType.FILE, text);
  }

  // deleting the only aspect of the file deletes the whole file
  @Override
  public void deleteChildInternal(@NotNull ASTNode child) {
    if (child.getElementType() == AspectJElementType.ASPECT) {
      PsiAspectJFile file = (PsiAspectJFile)SourceTreeToPsiMap.treeElementToPsi(this);
      assert file != null: this;
      // Aspects are counted before anything is removed, so a size of 1 means this child is the
      // last one.
      if (file.getAspects().size() == 1) {
        file.delete();
        return;
      }
    }
    super.deleteChildInternal(child);
  }

}
