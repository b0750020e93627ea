// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.TemplateLanguageStructureViewBuilder.
package com.intellij.ide.structureView.impl;

import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** The structure view of a template file: the view of its main (template) language. */
public abstract class TemplateLanguageStructureViewBuilder implements StructureViewBuilder {
  private final PsiFile myMainFile;

  protected TemplateLanguageStructureViewBuilder(PsiElement psiElement) {
    myMainFile = psiElement.getContainingFile();
  }

  protected abstract StructureViewComposite.StructureViewDescriptor createMainView(com.intellij.openapi.fileEditor.FileEditor fileEditor, PsiFile mainFile);

  /**
   * Only the main view is given here, unlike the IDE, which also adds views for the file's other
   * languages.
   */
  public StructureView createStructureView(com.intellij.openapi.fileEditor.FileEditor fileEditor, com.intellij.openapi.project.Project project) {
    StructureViewComposite.StructureViewDescriptor main = createMainView(fileEditor, myMainFile);
    return main == null ? null : main.structureView;
  }
}
