package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;

/**
 * Rules of the bean class common to all beans.
 */
public class EjbClassBasicInspection {
  private EjbClassBasicInspection() {
  }

  /**
   * A bean class method must not declare java.rmi.RemoteException (deprecated since EJB 1.1); returns whether a problem was
   * registered.
   */
  public static boolean checkThrowsRemoteException(ProblemsHolder holder, PsiMethod method, EjbClassRole classRole) {
    // Only the bean class is checked; interfaces of the bean are left alone.
    if (classRole.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) return false;
    final PsiJavaCodeReferenceElement[] references = method.getThrowsList().getReferenceElements();
    final PsiClassType[] types = method.getThrowsList().getReferencedTypes();
    // References and types come from the same throws list and align by index. Both bounds keep an
    // unresolvable entry from indexing past either array.
    for (int i = 0; i < types.length && i < references.length; i++) {
      if ("java.rmi.RemoteException".equals(types[i].getCanonicalText())) {
        holder.registerProblem(references[i], EjbHighlightingMessages.message("ejb.class.should.not.throw.remote.exception", method.getName()));
        // Only the first RemoteException is reported.
        return true;
      }
    }
    return false;
  }
}
