/*
 * Condition that is true for a method tied to EJB handling: either EjbHelper gives the method an
 * EJB role of its own, or the method is one of the interceptor methods of an interceptor belonging
 * to one of its containing class's EJB roles. Non-method elements, and methods matching neither
 * case, give false.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Processor;

public class EjbCantBeStaticExtension implements Condition<PsiElement> {

  @Override
  public boolean value(PsiElement psiMember) {
    if (psiMember instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)psiMember;
      final EjbHelper helper = EjbHelper.getEjbHelper();
      if (helper.getEjbRoles(method).length > 0) return true;
      final PsiClass psiClass = method.getContainingClass();
      final EjbClassRole[] ejbRoles = helper.getEjbRoles(psiClass);
      for (EjbClassRole ejbClassRole : ejbRoles) {
        final Interceptor interceptor = ejbClassRole.getInterceptor();
        if (interceptor != null) {
          // The match is kept in a Ref because the anonymous processor can only write through an
          // effectively final holder; returning false from process stops the walk at the first
          // match.
          final Ref<Boolean> found = Ref.create(false);
          interceptor.processInterceptorMethods(psiClass, new Processor<InterceptorMethod>() {
            @Override
            public boolean process(InterceptorMethod interceptorMethod) {
              // areElementsEquivalent is used instead of identity, so a different PSI instance for
              // the same method still matches.
              if (method.getManager().areElementsEquivalent(method, interceptorMethod.getMethod())) {
                found.set(true);
                return false;
              }
              return true;
            }
          });
          // A match in any interceptor ends the search at once; otherwise the loop goes on to the
          // next class role.
          if (found.get().booleanValue()) return true;
        }
      }
    }
    return false;
  }
}
