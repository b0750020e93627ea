/*
 * Reports rule violations in methods and fields of classes that play an EJB interface role. For
 * each method, the visitor reads the roles of the containing class and of the method from
 * OldEjbRolesUtil. It then sends the method to the remote checks (RemoteException declared,
 * RMI-IIOP compatible types, no local interfaces returned), the local check (RemoteException
 * handling) and the service endpoint check (no component interfaces returned). All findings go to
 * the shared ProblemsHolder, so one method can collect several problems from different checks.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbRemoteRequirementsInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.remote.requirements");
  }

  @NotNull
  public String getShortName() {
    return "EjbRemoteRequirementsInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * Returns true as soon as any role of the class is an interface role. A class with no roles, or
   * only bean-class roles, is rejected.
   */
  protected boolean acceptClass(final PsiClass aClass) {
    for (final EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      final EjbClassRoleEnum type = role.getType();
      if (type.isInterface()) return true;
    }
    return false;
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean onTheFly) {
    return new JavaElementVisitor() {
      // References and class declarations get empty bodies, so this inspection reports nothing for
      // them and only fields and methods are checked.
      public void visitReferenceExpression(PsiReferenceExpression expression) {
      }

      public void visitClass(PsiClass aClass) {
      }

      public void visitField(PsiField field) {
        // Any field in a class that is a service endpoint interface of some bean is reported,
        // whatever other roles the class also has.
        if (getRoleTypes(OldEjbRolesUtil.getEjbRoles(field.getContainingClass())).contains(EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE)) {
          holder.registerProblem(field, EjbHighlightingMessages.message("service.endpoint.interface.cannot.have.fields"));
        }
      }

      public void visitMethod(PsiMethod method) {
        final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(method.getContainingClass());
        final EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);
        // The two flags are independent: a class that is the remote interface of one bean and the
        // local interface of another sets both, and the method then gets both sets of checks.
        boolean checkLocal = false;
        boolean checkRemote = false;
        for (final EjbClassRole role : roles) {
          if (role.getType().isInterface()) {
            if (role.getType().isRemote()) {
              checkRemote = true;
            } else {
              checkLocal = true;
            }
          }
        }

        if (checkRemote) {
          checkMethodThrowsRemoteException(holder, method, methodRoles);
          checkMethodRMICompatible(holder, method);
          checkLocalInterfacesNotExposed(holder, method, methodRoles);
        }

        if (checkLocal) {
          // The flag is false here, the reverse of the true passed for remote interfaces, so local
          // interface methods are held to the opposite RemoteException rule.
          EjbHighlightUtil.checkMethodThrows(holder, method, "java.rmi.RemoteException", false);
        }

        if (getRoleTypes(roles).contains(EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE)) {
          checkBeanInterfacesNotExposed(holder, method, methodRoles);
        }
      }
    };
  }

  /**
   * Collects into a set the remote types that could replace a local return type, intersecting them
   * across every remote role of the method. The set stays null when no role matches, and then
   * nothing is reported.
   */
  private static void checkLocalInterfacesNotExposed(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles) {
    final PsiType returnType = method.getReturnType();
    // Constructors have no return type, so there is nothing to check.
    if (returnType == null) return;

// method is defined in remote interface of a bean - checking that it doesn't return:
//      local interface
//      local home

    HashSet<PsiClass> interfaces = null;
    final String typeQName = returnType.getCanonicalText();

    nextRole:
    for (final EjbMethodRole role : methodRoles) {
      if (!role.getClassRole().isRemote()) continue;
      // Only beans with home interfaces have a local home and local component interfaces to
      // compare against.
      if (!(role.getEnterpriseBean() instanceof EjbWithHome)) continue;

      final EjbWithHome ejb = (EjbWithHome)role.getEnterpriseBean();

      // A local home return type maps to the bean's remote home as the single candidate
      // replacement.
      if (Comparing.equal(ejb.getLocalHome().getStringValue(), typeQName)) {
        if (interfaces == null) {
          interfaces = new HashSet<PsiClass>();
          interfaces.add(ejb.getHome().getValue());
        } else {
          // Intersecting keeps only a replacement that suits every bean. For example, if two beans
          // share this method and have different remote homes, the set becomes empty.
          interfaces.retainAll(Collections.singleton(ejb.getHome().getValue()));
        }
        continue;
      }

      // The false argument gives the local component interfaces to match against, and the true
      // argument below gives the remote ones offered as replacements.
      for (final PsiClass psiClass : EjbUtil.getComponentInterfaces(ejb, false)) {
        if (Comparing.equal(psiClass.getQualifiedName(), typeQName)) {
          final List<PsiClass> list = EjbUtil.getComponentInterfaces(ejb, true);

          if (interfaces == null) {
            interfaces = new HashSet<PsiClass>(list);
          } else {
            interfaces.retainAll(list);
          }
          // Once a local interface matches, the other interfaces of this bean are skipped and the
          // next role is examined.
          continue nextRole;
        }
      }
    }


    if (interfaces != null) {
      final List<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();

      // One quick fix per surviving candidate changes the return type. An empty intersection still
      // reports the problem, just with no fixes.
      for (final PsiClass psiClass : interfaces) {
        final PsiType type = JavaPsiFacade.getInstance(method.getProject()).getElementFactory().createType(psiClass);
        quickFixes.add(QuickFixFactory.getInstance().createMethodReturnFix(method, type, false));
      }

      final String message = EjbHighlightingMessages.message("ejb.local.interfaces.should.not.be.exposed", typeQName, method.getContainingClass().getName());
      holder.registerProblem(method.getReturnTypeElement(), message, quickFixes.toArray(new LocalQuickFix[quickFixes.size()]));
    }
  }

  private static void checkMethodThrowsRemoteException(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles) {
    final boolean extendsRemote = EjbHighlightUtil.isInheritor(holder, method.getContainingClass(), "java.rmi.Remote");
    // RemoteException may be left out only when every remote role of the method is a business
    // remote interface.
    boolean canSkipRemoteException = true;

    for (final EjbMethodRole role : methodRoles) {
      if (role.getClassRole().isRemote() && role.getClassRole().getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE) {
        canSkipRemoteException = false;
        break;
      }
    }

    // Even for business remote interfaces, a containing class that inherits java.rmi.Remote still
    // has to declare RemoteException.
    if (!canSkipRemoteException || extendsRemote) {
      EjbHighlightUtil.checkMethodThrows(holder, method, "java.rmi.RemoteException", true);
    }
  }

  private static void checkMethodRMICompatible(ProblemsHolder holder, PsiMethod method) {
    // The return type element is null for constructors; checkTypeRMICompatible skips it.
    checkTypeRMICompatible(holder, method.getReturnTypeElement());

    final PsiParameter[] parameters = method.getParameterList().getParameters();
    for (final PsiParameter parameter : parameters) {
      checkTypeRMICompatible(holder, parameter.getTypeElement());
    }
  }

  private static void checkTypeRMICompatible(ProblemsHolder holder, PsiTypeElement typeElement) {
    if (typeElement == null) return;
    final PsiType type = typeElement.getType();
    if (!EjbUtil.isTypeRMICompatible(type, typeElement.getProject())) {
      holder.registerProblem(typeElement,
                            EjbHighlightingMessages.message("class.is.not.RMI.IIOP.compatible", type.getCanonicalText()));
    }
  }

  /**
   * Reports at most once per method, at the first service endpoint role whose bean lists the
   * return type among its remote component interfaces.
   */
  private void checkBeanInterfacesNotExposed(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles) {
    final PsiType returnType = method.getReturnType();
    if (returnType == null) return;

// method is defined in service endpoint interface of a bean - checking that it doesn't return
// any of the bean's remote component interfaces

    boolean error = false;
    final String typeQName = returnType.getCanonicalText();

    nextRole:
    for (final EjbMethodRole role : methodRoles) {
      if (role.getClassRole().getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE) continue;

      // Only service endpoint roles get this far, and their bean is cast to SessionBean.
      final SessionBean ejb = (SessionBean)role.getEnterpriseBean();

      for (final PsiClass psiClass : EjbUtil.getComponentInterfaces(ejb, true)) {
        if (Comparing.equal(psiClass.getQualifiedName(), typeQName)) {
          error = true;
          // Breaking out of the labelled loop stops the search over all roles as soon as one match
          // is found.
          break nextRole;
        }
      }
    }

    if (error) {
      holder.registerProblem(method.getReturnTypeElement(),
        EjbHighlightingMessages.message("ejb.interfaces.should.not.be.exposed", typeQName, method.getContainingClass().getName()));
    }
  }
}
