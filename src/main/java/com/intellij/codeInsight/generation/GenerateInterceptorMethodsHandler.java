package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Generates one interceptor method for each kind of interceptor method (InterceptorMethodType) the
 * class at the caret does not have yet: an @AroundInvoke method that proceeds with the invocation,
 * and the life-cycle callbacks.
 */
public class GenerateInterceptorMethodsHandler implements CodeInsightActionHandler {
  @NonNls private static final String CONTEXT_PARAMETER = "javax.interceptor.InvocationContext invocationContext";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    final PsiClass aClass = findClassAtCaret(project, editor, file);
    // Nothing is generated for an interface, for an unwritable file, or when the caret is in no
    // class.
    if (aClass == null || aClass.isInterface()) return;

    // Life-cycle callbacks of an interceptor class get the invocation context; those of a bean
    // class take no parameter.
    boolean interceptorClass = false;
    // One interceptor-class role among the class's roles is enough.
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) interceptorClass = true;
    }

    final TemplateManager manager = TemplateManager.getInstance(project);
    final Template template = manager.createTemplate("", "");
    template.setToReformat(true);
    boolean generated = false;
    // All missing kinds go into one template, one after another, in the order of
    // InterceptorMethodType.values().
    for (InterceptorMethodType type : InterceptorMethodType.values()) {
      if (hasMethodOfType(aClass, type)) continue;
      template.addTextSegment(getMethodText(type, interceptorClass));
      generated = true;
    }
    // Every kind already has its method: nothing to insert.
    if (!generated) return;
    // Marks where the caret is left when the template finishes.
    template.addEndVariable();

    editor.getCaretModel().moveToOffset(GenerateEJBReferenceHandler.getInsertOffset(editor, file));
    manager.startTemplate(editor, template);
  }

  /** A method of the class carrying the kind's annotation. */
  private static boolean hasMethodOfType(PsiClass aClass, InterceptorMethodType type) {
    for (PsiMethod method : aClass.getMethods()) {
      // Only the annotation counts: a method named like the kind but lacking its annotation does
      // not stop generation.
      if (method.getModifierList().findAnnotation(type.getMethodAnnotation()) != null) return true;
    }
    return false;
  }

  /**
   * The annotated method of the kind, named after it, e.g. "aroundInvoke" for @AroundInvoke. The
   * kinds without an EJB 2.x method name (around-invoke and around-timeout) wrap the invocation.
   */
  private static String getMethodText(InterceptorMethodType type, boolean interceptorClass) {
    final String name = StringUtil.decapitalize(type.getTypeName());
    final String annotation = "\n@" + type.getMethodAnnotation() + "\n";
    if (type.getMethodStandardName() == null) {
      return annotation + "public Object " + name + "(" + CONTEXT_PARAMETER + ") throws Exception {\n" +
             "return invocationContext.proceed();\n}\n";
    }
    // Life-cycle callbacks are void and empty. The context parameter appears only in an
    // interceptor class.
    return annotation + "public void " + name + "(" + (interceptorClass ? CONTEXT_PARAMETER : "") + ") {\n}\n";
  }

  /**
   * findClassAtCaret requests writing and commits documents, which happens before any write
   * action.
   */
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * The class at the caret (type parameters, PsiClass instances too, skipped), with the documents
   * committed; null when the file can't be made writable or the caret is in no class.
   */
  static PsiClass findClassAtCaret(final Project project, final Editor editor, final PsiFile file) {
    // Nothing is generated into a file that stays read-only.
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) return null;
    // Committing first makes the PSI match the editor text, so the element at the caret offset is
    // current.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    PsiElement element = PsiTreeUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), PsiClass.class);
    while (element instanceof PsiTypeParameter) element = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    return (PsiClass)element;
  }
}
