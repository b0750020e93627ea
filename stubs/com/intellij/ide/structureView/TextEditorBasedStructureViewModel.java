// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.TextEditorBasedStructureViewModel.
package com.intellij.ide.structureView;

import com.intellij.psi.PsiFile;

/** The structure of a file shown beside its text editor. */
public abstract class TextEditorBasedStructureViewModel implements StructureViewModel {
  private final PsiFile myFile;

  protected TextEditorBasedStructureViewModel(PsiFile file) {
    myFile = file;
  }

  protected PsiFile getPsiFile() {
    return myFile;
  }
}
