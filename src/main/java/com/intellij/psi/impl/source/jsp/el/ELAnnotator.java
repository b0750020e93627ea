/*
 * Flags an EL call as an error when its number of arguments differs from the number its target
 * declares. A function call counts only when its name resolves to a TLD function tag, and the
 * expected count then comes from the FunctionDescriptor stored on that tag as user data. A method
 * call counts only when it resolves to a PsiMethod, whose parameter list gives the expected count.
 * Argument types are never checked, and unresolved or other elements get no annotation.
 */
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.xml.XmlTag;

public class ELAnnotator implements Annotator {
  public void annotate(final PsiElement element, final AnnotationHolder holder) {
    if (element instanceof ELFunctionCallExpression) {
      final ELFunctionCallExpression expr = (ELFunctionCallExpression)element;
      PsiElement resolved = expr.getMethod().getReference().resolve();

      if (resolved instanceof XmlTag) {
        // The function's signature is read from the descriptor attached to the resolved tag under
        // EL_FUNCTION_DESCRIPTOR, not from the tag's text.
        FunctionDescriptor functionDescriptor = resolved.getUserData(ELResolveUtil.EL_FUNCTION_DESCRIPTOR);
        ELParameterList parameterList = expr.getParameterList();
        // A call with no parameter list is skipped.
        if (parameterList != null &&
            parameterList.getParameters().length != functionDescriptor.getParameterCount()) {
          holder.createErrorAnnotation(parameterList, PsiBundle.message("el.mismatched.parameters.count"));
        }
      }
    } else if (element instanceof ELMethodCallExpression) {
      final ELMethodCallExpression expr = (ELMethodCallExpression)element;
      final ELVariable variable = expr.getMethod();
      // Only the first reference of the method name is resolved.
      PsiElement resolved = variable != null ? variable.getReferences()[0].resolve():null;

      if (resolved instanceof PsiMethod) {
        PsiMethod psiMethod = (PsiMethod)resolved;
        PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
        ELParameterList parameterList = expr.getParameterList();
        ELExpression[] methodArgs = parameterList.getParameters();
        
        // Only counts are compared: a two-parameter method called with one argument is marked on
        // the argument list, and a call with the right count but wrong types is not.
        if (methodArgs.length != parameters.length) {
          holder.createErrorAnnotation(parameterList, PsiBundle.message("el.mismatched.parameters.count"));
        }
      }
    }
  }
}
