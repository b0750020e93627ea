/*
 * Offers an intention on a class declaration that opens a dialog for editing entity listener
 * bindings. isAvailable requires the caret on the declaration of a class with a qualified name,
 * outside its doc comment and with no direct error elements. getExplanation then confirms that the
 * class has an EntityListener persistence role. invoke finds the class at the caret again and
 * shows EntityListenerBindingsDialog for its qualified name and the role's facet.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.EntityListenerBindingsDialog;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEntityListenerBindingsAction extends PsiElementBaseIntentionAction {
  public boolean isAvailable(@NotNull final Project project, final Editor editor, final @NotNull PsiElement element) {
    if (element instanceof PsiWhiteSpace) return false;

    PsiFile file = element.getContainingFile();
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != StdLanguages.JAVA) return false;

    final int offset = editor.getCaretModel().getOffset();
    final PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // Anonymous and local classes have no qualified name and are rejected.
    if (targetClass == null || !targetClass.isValid() || targetClass.getQualifiedName() == null) return false;
    // The character after the caret must lie in the class declaration range, not in the body.
    if (!HighlightNamesUtil.getClassDeclarationTextRange(targetClass).containsRange(offset, offset + 1)) return false;
    PsiDocComment docComment = targetClass.getDocComment();
    if (docComment != null && docComment.getTextRange().containsRange(offset, offset + 1)) return false;
    if (PsiTreeUtil.getChildOfType(targetClass, PsiErrorElement.class) != null) return false;

    final String text = getExplanation(targetClass);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.edit.entity.listener.bindings.family");
  }

  @Nullable
  public static String getExplanation(final PsiClass psiClass) {
    // Without an EntityListener role the intention is hidden; the label includes the class's
    // simple name.
    if (JpaUtil.getFirstPersistenceRoleWithClass(psiClass, EntityListener.class) == null) return null;
    return JpaMessages.message("intention.persistence.edit.entity.listener.bindings.text", psiClass.getName());
  }

  /**
   * invoke shows a modal dialog, which must not run inside a write action.
   */
  public boolean startInWriteAction() {
    return false;
  }

  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    // Committing first makes the element at the caret match the current editor text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    final int offset = editor.getCaretModel().getOffset();

    final PsiElement element = file.findElementAt(offset);
    final PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    assert targetClass != null;

    // Same lookup as in getExplanation; availability guarantees a role here, so classRole is not
    // null.
    PersistenceClassRole classRole = JpaUtil.getFirstPersistenceRoleWithClass(targetClass, EntityListener.class);
    EntityListenerBindingsDialog dialog = new EntityListenerBindingsDialog(project, targetClass.getQualifiedName(), classRole.getFacet());
    dialog.show();
  }

}
