// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.FileStructureDialog.
package com.intellij.ide.util;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A popup dialog showing a structure view model; the stand-in host shows its title only.
 */
public class FileStructureDialog extends DialogWrapper {
  private final StructureViewModel myModel;

  /**
   * Only the project and model are used here, while IntelliJ's dialog uses the editor to find the
   * file and element it shows.
   */
  public FileStructureDialog(StructureViewModel model, Editor editor, Project project, Navigatable navigatable,
                             Disposable auxDisposable, boolean applySortAndFilter) {
    super(project, true);
    myModel = model;
    init();
  }

  protected PsiFile getPsiFile(Project project) {
    return null;
  }

  protected PsiElement getCurrentElement(PsiFile psiFile) {
    return null;
  }

  protected boolean isShowRoot(PsiFile psiFile) {
    return true;
  }

  protected JComponent createCenterPanel() {
    return new JLabel();
  }
}
