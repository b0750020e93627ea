package com.intellij.javaee.module.view.ejb;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiReferenceList;
import com.intellij.util.IncorrectOperationException;

/** Source edits shared by the EJB creation actions. */
public class CreateEjbUtil {
  private CreateEjbUtil() {
  }

  /**
   * Adds the interface to the class's implements list, unless the class already inherits it. An
   * interface that does not resolve is added by name.
   */
  public static void implementClass(PsiClass psiClass, String interfaceName) throws IncorrectOperationException {
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(psiClass.getProject());
    final PsiClass anInterface = facade.findClass(interfaceName, psiClass.getResolveScope());
    // The deep check counts interfaces inherited through a superclass or another interface too. An
    // unresolved interface skips the check, so a repeated call adds it again.
    if (anInterface != null && psiClass.isInheritor(anInterface, true)) return;
    final PsiReferenceList implementsList = psiClass.getImplementsList();
    // A class without an implements list is left unchanged.
    if (implementsList == null) return;
    final PsiJavaCodeReferenceElement ref = anInterface != null
                                            ? facade.getElementFactory().createClassReferenceElement(anInterface)
                                            : facade.getElementFactory().createReferenceElementByFQClassName(interfaceName, psiClass.getResolveScope());
    if (ref != null) implementsList.add(ref);
  }
}
