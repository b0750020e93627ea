/*
 * Finds the bean property to rename when the caret sits on an EL reference that resolves to a
 * simple property accessor method. The data context supplies the editor and PSI file; in unit test
 * mode a missing file is taken from the editor's document instead. The caret offset then locates
 * the reference, it is resolved, and the method is turned into a BeanProperty. Any step that finds
 * nothing makes the result null.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.refactoring.rename.BeanPropertyRenameHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELPropertyRenameHandler extends BeanPropertyRenameHandler {
  @Nullable
  protected BeanProperty getProperty(DataContext dataContext) {
    return getBeanProperty(dataContext);
  }

  @Nullable
  public static BeanProperty getBeanProperty(DataContext dataContext) {
    Editor editor = PlatformDataKeys.EDITOR.getData(dataContext);
    PsiFile file = LangDataKeys.PSI_FILE.getData(dataContext);
    // The document lookup runs only in unit test mode and only when an editor is present;
    // elsewhere a missing file ends in null.
    if (file == null && editor != null && ApplicationManager.getApplication().isUnitTestMode()) {
      Project project = editor.getProject();
      file = project != null ? PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument()):null;
    }
    return (editor != null && file != null) ? getBeanProperty(editor,file):null;
  }

  @Nullable
  private static BeanProperty getBeanProperty(@NotNull Editor editor, @NotNull PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    final PsiReference reference = file.findReferenceAt(offset);

    // Any other reference kind, or no reference at the offset, gives null.
    if (reference instanceof ELReference) {
      final PsiElement psiElement = reference.resolve();
      return getBeanProperty(psiElement);
    }
    return null;
  }

  /**
   * Non-method elements, null, and methods that are not simple property accessors all give null.
   */
  @Nullable public static BeanProperty getBeanProperty(final PsiElement psiElement) {
    if (psiElement instanceof PsiMethod &&
        PropertyUtil.isSimplePropertyAccessor((PsiMethod)psiElement)) {
      return BeanProperty.createBeanProperty((PsiMethod)psiElement);
    }
    return null;
  }
}
