/*
 * Entry-point provider that, while its single option is on, treats EJB classes and EJB declaration
 * and implementation methods as entry points. The reference-graph overload reads the flags
 * EjbGraphAnnotator set while the graph was built, and the PSI overload asks EjbHelper directly.
 * The option is kept through DefaultJDOMExternalizer and is only written out when it has been
 * turned off.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInspection.reference.EntryPoint;
import com.intellij.codeInspection.reference.RefClass;
import com.intellij.codeInspection.reference.RefElement;
import com.intellij.codeInspection.reference.RefMethod;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class EjbEntryPoint extends EntryPoint {
  private static final String[] ANNOTATIONS = {"javax.ejb.EJB"};
  /**
   * The one instance field and the one option; it defaults to true, and every check below returns
   * false or null while it is off.
   */
  public boolean ADD_EJB_TO_ENTRIES = true;

  public boolean isSelected() {
    return ADD_EJB_TO_ENTRIES;
  }

  public void setSelected(boolean selected) {
    ADD_EJB_TO_ENTRIES = selected;
  }

  @NotNull
  public String getDisplayName() {
    return "Automatically add all EJB interface methods to entry points";
  }

  public boolean isEntryPoint(RefElement refElement, PsiElement psiElement) {
    if (ADD_EJB_TO_ENTRIES) {
      if (refElement instanceof RefClass) {
        // Relies on EjbGraphAnnotator having flagged the node during graph building; a node
        // without the flag is not an entry point.
        return EjbGraphAnnotator.isEjb((RefClass)refElement);
      }
      if (refElement instanceof RefMethod) {
        final RefMethod refMethod = (RefMethod) refElement;
        return EjbGraphAnnotator.isEjbDeclaration(refMethod) || EjbGraphAnnotator.isEjbImplementation(refMethod);
      }
    }
    return false;
  }

  public boolean isEntryPoint(PsiElement psiElement) {
    if (ADD_EJB_TO_ENTRIES) {
      if (psiElement instanceof PsiClass) {
        if (EjbHelper.getEjbHelper().getEjbRole((PsiClass)psiElement) != null) return true;
      }
      if (psiElement instanceof PsiMethod) {
        final PsiMethod psiMethod = (PsiMethod) psiElement;
        final EjbHelper helper = EjbHelper.getEjbHelper();
        final PsiClass psiClass = psiMethod.getContainingClass();
        if (helper.getEjbRole(psiClass) != null) {
          final EjbMethodRole ejbMethodRole = helper.getEjbRole(psiMethod);
          // A method qualifies only if its class has an EJB role and its own role is a declaration
          // or implementation role; any other method role, or none, gives false.
          return ejbMethodRole instanceof EjbDeclMethodRole || ejbMethodRole instanceof EjbImplMethodRole;
        }
      }
    }
    return false;
  }
  public void readExternal(Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
  }

  public void writeExternal(Element element) throws WriteExternalException {
    // Nothing is written while the option keeps its default value true, so stored settings only
    // appear once it has been switched off.
    if (!ADD_EJB_TO_ENTRIES) {
      DefaultJDOMExternalizer.writeExternal(this, element);
    }
  }

  public String[] getIgnoreAnnotations() {
    // With the option on, javax.ejb.EJB is returned as the annotation to ignore; with it off, the
    // result is null, not an empty array.
    return ADD_EJB_TO_ENTRIES ? ANNOTATIONS : null;
  }
}
