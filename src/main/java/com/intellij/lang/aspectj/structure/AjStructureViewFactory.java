/*
 * Gives the IDE a structure-view builder for AspectJ PSI files only; any other file gets null, so
 * this factory offers no builder for it.
 */
package com.intellij.lang.aspectj.structure;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjStructureViewFactory implements PsiStructureViewFactory {
  @Nullable
  public StructureViewBuilder getStructureViewBuilder(final PsiFile psiFile) {
    // The cast inside the builder cannot fail because this check runs first, and each call to
    // createStructureViewModel makes a fresh AjFileTreeModel for the same file.
    return psiFile instanceof PsiAspectJFile ? new TreeBasedStructureViewBuilder() {
      @NotNull
      public StructureViewModel createStructureViewModel() {
        final AjFileTreeModel model = new AjFileTreeModel((PsiAspectJFile)psiFile);
        return model;
      }

      // Returning false hides the file node itself, so the tree starts at the file's top-level
      // elements.
      public boolean isRootNodeShown() {
        return false;
      }
    } : null;
  }

}
