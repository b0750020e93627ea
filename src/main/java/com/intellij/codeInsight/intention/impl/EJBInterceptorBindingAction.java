/*
 * Opens a dialog for editing the interceptor bindings of the class whose declaration header holds
 * the caret. The class must be an interceptor in an EJB 3.0 or later facet. isAvailable checks the
 * caret position and then calls getExplanation for the facet and role tests. invoke finds the
 * class again and shows InterceptorBindingsDialog outside a write action.
 */
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.module.view.ejb.InterceptorBindingsDialog;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class EJBInterceptorBindingAction extends PsiElementBaseIntentionAction {
  private static final Logger LOG = Logger.getInstance(EJBInterceptorBindingAction.class.getName());

  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if(element instanceof PsiWhiteSpace) return false;

    PsiFile file = element.getContainingFile();
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != StdLanguages.JAVA) return false;

    int offset = editor.getCaretModel().getOffset();
    PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // Classes without a qualified name are excluded, because invoke passes the qualified name to
    // the dialog.
    if(targetClass == null || !targetClass.isValid() || targetClass.getQualifiedName() == null) return false;

    // The character after the caret must lie in the class declaration header, so a caret inside
    // the class body does not offer the action.
    if (!HighlightNamesUtil.getClassDeclarationTextRange(targetClass).containsRange(offset, offset +1)) return false;
    if (targetClass.getDocComment() != null && targetClass.getDocComment().getTextRange().containsRange(offset, offset +1)) return false;
    if (PsiTreeUtil.getChildOfType(targetClass, PsiErrorElement.class) != null) return false;

    String text = getExplanation(targetClass);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return CodeInsightBundle.message("intention.edit.interceptor.binding.family");
  }

  public static String getExplanation(PsiClass member) {
    EjbFacet ejbFacet = EjbUtil.getEjbFacet(member);
    // A missing facet, or a facet whose version orders before EJB 3.0, gives null.
    if (ejbFacet == null || EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(ejbFacet)) > 0) return null;

    boolean good = false;
    EjbClassRole[] ejbRoles = OldEjbRolesUtil.getEjbRoles(member);
    for (EjbClassRole ejbRole : ejbRoles) {
      // The class qualifies only when an interceptor role's interceptor class resolves to this
      // very class. The loop stops at the first match.
      if (ejbRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
          if (member.equals(ejbRole.getInterceptor().getInterceptorClass().getValue())) {
            good = true;
            break;
          }
      }
    }
    if (good) return CodeInsightBundle.message("intention.edit.interceptor.binding.text", member.getName());

    return null;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    // Committing first keeps the caret offset in step with the PSI tree used to find the class.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    int offset = editor.getCaretModel().getOffset();
    final PsiElement elementAt = file.findElementAt(offset);
    PsiClass psiClass = PsiTreeUtil.getParentOfType(elementAt, PsiClass.class);
    EjbFacet facet = EjbUtil.getEjbFacet(psiClass);
    final InterceptorBindingsDialog interceptorBindingsDialog = new InterceptorBindingsDialog(project, psiClass.getQualifiedName(), facet);
    interceptorBindingsDialog.show();
  }

  /**
   * The action returns false here, so it does not start inside a write action and the modal dialog
   * can be shown from invoke.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
