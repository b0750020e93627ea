/*
 * Adds to an EJB bean class the implementation methods that a method declared under another EJB
 * role of the same class still lacks. isAvailable keeps only certain caret positions and then
 * calls getExplanation. getExplanation uses suggestMethodDeclRole to find a declaration role that
 * is not fully implemented, and getExplanationText turns the missing methods into the intention
 * text. invoke finds the role again from the caret, makes both files writable, and adds each
 * suggested method the bean class lacks through introduceMethod.
 */
package com.intellij.codeInsight.intention.impl;

import com.intellij.CommonBundle;
import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleImpl;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.command.undo.UndoUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class EJBImplementationAction extends PsiElementBaseIntentionAction {
  private static final Logger LOG = Logger.getInstance(EJBImplementationAction.class.getName());

  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // A caret on whitespace gives no method context, so the action is offered only on real tokens.
    if(element instanceof PsiWhiteSpace) return false;

    PsiFile file = element.getContainingFile();
    if(!(file instanceof PsiJavaFile) || file.getLanguage() != StdLanguages.JAVA) return false;

    int offset = editor.getCaretModel().getOffset();
    PsiMethod targetMethod = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    if(targetMethod == null || !targetMethod.isValid()) {
      return false;
    }
    // Methods with a syntax error among their direct children are skipped, because role matching
    // needs a complete declaration.
    if (PsiTreeUtil.getChildOfType(targetMethod, PsiErrorElement.class) != null) return false;
    // containsRange(offset, offset + 1) checks the character after the caret. A caret just before
    // the body's '{' is inside the body and is rejected, while a caret just after the closing '}'
    // is not.
    if (targetMethod.getBody() != null && targetMethod.getBody().getTextRange().containsRange(offset, offset +1)) return false;
    if (targetMethod.getDocComment() != null && targetMethod.getDocComment().getTextRange().containsRange(offset, offset +1)) return false;

    // A null text doubles as "nothing to add", so availability and the displayed text come from
    // one computation.
    String text = getExplanation(targetMethod);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return J2EEBundle.message("intention.add.method.to.ejb.class.family");
  }

  public static String getExplanation(final PsiMethod psiMethod) {
    EjbDeclMethodRole declRole = suggestMethodDeclRole(psiMethod);
    if(declRole == null) return null;
    return getExplanationText(declRole);
  }

  /**
   * Returns the first role, in the order getEjbRoles gives them, that is a declaration role, is
   * not completely implemented and has a resolvable bean class.
   */
  private static EjbDeclMethodRole suggestMethodDeclRole(final PsiMethod psiMethod) {
    String methodName = psiMethod.getName();
    // Only public, non-static, non-constructor methods that EjbUtil does not treat as special EJB
    // methods can need an implementation.
    if (!psiMethod.hasModifierProperty(PsiModifier.PUBLIC) || psiMethod.hasModifierProperty(PsiModifier.STATIC) ||
        EjbUtil.isSpecialEjbClassMethod(methodName) || psiMethod.isConstructor()) {
      return null;
    }

    PsiClass psiClass = psiMethod.getContainingClass();
    EjbClassRole[] ejbRoles = OldEjbRolesUtil.getEjbRoles(psiClass);
    for (EjbClassRole ejbRole : ejbRoles) {
      // The bean-class role itself is skipped, because the bean class is where methods get added,
      // not where they are declared.
      if (ejbRole.getEnterpriseBean() == null || ejbRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        continue;
      }
      EjbMethodRole role = EjbMethodRoleImpl.suggestMethodRole(ejbRole, psiMethod);
      if (role instanceof EjbDeclMethodRoleImpl) {
        EjbDeclMethodRole declRole = (EjbDeclMethodRole)role;
        if (declRole.isCompletelyImplemented()) continue;
        EnterpriseBean ejb = ejbRole.getEnterpriseBean();
        PsiClass ejbClass = ejb.getEjbClass().getValue();
        if (ejbClass != null) {
          return declRole;
        }
      }
    }
    return null;
  }

  private static String getExplanationText(EjbDeclMethodRole declRole) {
    EnterpriseBean ejb = declRole.getEnterpriseBean();
    PsiClass ejbClass = ejb.getEjbClass().getValue();

    PsiMethod[] targetMethods = declRole.suggestImplementations();
    ArrayList<String> suggestedNamesList = new ArrayList<String>(targetMethods.length);
    for (PsiMethod targetMethod : targetMethods) {
      // checkBases is true, so an implementation inherited from a superclass counts as present.
      // For example, if ejbCreate and ejbPostCreate are suggested and only ejbCreate exists, the
      // text names just ejbPostCreate.
      if (ejbClass.findMethodBySignature(targetMethod, true) == null) {
        suggestedNamesList.add(targetMethod.getName());
      }
    }
    String[] suggestedNames = ArrayUtil.toStringArray(suggestedNamesList);
    // When nothing is missing the result is null, and isAvailable then hides the action.
    if(suggestedNames.length != 0) {
      return J2EEBundle.message("intention.add.method.to.ejb.class.text",
                                          StringUtil.join(suggestedNames,","), ejbClass.getName());
    }
    return null;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    // Documents are committed first so the caret offset maps onto the current PSI tree.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    PsiElement element = file.findElementAt(offset);
    PsiMethod targetMethod = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    LOG.assertTrue(targetMethod != null);

    // The role is computed again rather than stored, so it relies on the same conditions
    // isAvailable found true.
    EjbDeclMethodRole methodRole = suggestMethodDeclRole(targetMethod);
    EnterpriseBean ejb = methodRole.getEnterpriseBean();
    LOG.assertTrue(methodRole instanceof EjbDeclMethodRoleImpl);
    PsiClass ejbClass = (ejb == null)?null:ejb.getEjbClass().getValue();
    if (ejbClass == null) {
      Messages.showMessageDialog(
        project,
        J2EEBundle.message("intention.add.method.to.ejb.class.error.no.impl.class.message"),
        CommonBundle.getWarningTitle(),
        Messages.getWarningIcon()
      );
      return;
    }

    // The edit is aborted before any change unless both the file under the caret and the bean
    // class's file can be written.
    if (!CodeInsightUtilBase.prepareFileForWrite(file)) return;
    PsiFile targetFile = ejbClass.getContainingFile();
    if (!CodeInsightUtilBase.prepareFileForWrite(targetFile)) return;

    try {
      PsiMethod[] targetMethods = methodRole.suggestImplementations();
      boolean isDirty = false;

      for (PsiMethod method : targetMethods) {
        introduceMethod(ejbClass, method);
        // isDirty becomes true whenever the suggestion list is non-empty, since the result of
        // introduceMethod is ignored. The undo mark is put on the caret's file.
        isDirty = true;
      }
      if (isDirty) {
        UndoUtil.markPsiFileForUndo(file);
      }
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
  }

  /**
   * Adds a copy of the method only if no method with the same signature exists in the class or its
   * bases. It returns whether it added anything.
   */
  private static boolean introduceMethod(PsiClass aClass, PsiMethod method) throws IncorrectOperationException {
    if (aClass.findMethodBySignature(method, true) == null) {
      aClass.add(method);
      return true;
    }
    return false;
  }
}
