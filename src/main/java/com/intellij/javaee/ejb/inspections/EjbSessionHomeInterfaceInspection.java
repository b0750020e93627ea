/*
 * Checks home and local home interfaces of session beans. Class visits confirm that a create
 * method exists somewhere in the interface, inherited ones included, and offer a quick fix that
 * adds one. Method visits check create methods for CreateException, a single no-argument create
 * for non-stateful beans, and a return type matching the bean's component interface. They also
 * forbid finder methods. The role arrays from OldEjbRolesUtil feed every check, and every problem
 * is registered on the shared ProblemsHolder.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceExpression;

import java.util.EnumSet;
import java.util.HashSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbSessionHomeInterfaceInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.session.home.interface");
  }

  @NotNull
  public String getShortName() {
    return "EjbSessionHomeInterfaceInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * Only classes with a session bean role that are also a home or local home interface are
   * inspected.
   */
  protected boolean acceptClass(final PsiClass aClass) {
    final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(aClass);

    if (!isOfType(SessionBean.class, classRoles)) return false;

    final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE) ||
      roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean onTheFly) {
    return new JavaElementVisitor() {
      public void visitReferenceExpression(PsiReferenceExpression expression) {
      }

      public void visitClass(PsiClass aClass) {
        checkExistsCreateMethod(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }

      public void visitMethod(PsiMethod method) {
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(OldEjbRolesUtil.getEjbRoles(method.getContainingClass()));
        final EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);

        checkCreateMethod(holder, method, methodRoles);
        checkFinderMethod(holder, method);
        checkCreateMethodReturn(holder, method, methodRoles, roleTypes);
      }
    };
  }

  /**
   * Does nothing unless the method has a create declaration role. It then compares the return type
   * with the component interface names gathered from the method's create roles.
   */
  static void checkCreateMethodReturn(final ProblemsHolder holder,
                                       final PsiMethod method,
                                       final EjbMethodRole[] methodRoles,
                                       final EnumSet<EjbClassRoleEnum> roleTypes) {
    boolean checkCreate = false;
    for (final EjbMethodRole role : methodRoles) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        checkCreate = true;
      }
    }

    if (!checkCreate) return;

// check return types - must be of compatible interfaces
    final HashSet<String>
      interfaces = getRequiredInterfaces(methodRoles, EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL, roleTypes);
    // More than one distinct name means beans sharing this create method disagree, so every
    // allowed type is listed in the message. With zero names, because no component interface
    // resolved, nothing is reported.
    if (interfaces.size() > 1) {
      holder.registerProblem(method.getReturnTypeElement(), EjbHighlightingMessages.message("method.should.return",
                                                                                            method.getName(),
                                                                                            EjbHighlightUtil
                                                                                              .getReturnTypesCommaSeparatedList(
                                                                                                interfaces.toArray())));
    }
    else if (interfaces.size() == 1) {
      EjbHighlightUtil.checkMethodReturns(holder, method, interfaces.iterator().next());
    }
  }

  /**
   * Collects qualified names into a set, so two beans with the same component interface count
   * once. If the containing class has a home interface role, the remote component interface is
   * used even when it is also a local home.
   */
  static HashSet<String> getRequiredInterfaces(final EjbMethodRole[] methodRoles,
                                                final EjbMethodRoleEnum roleType,
                                                final EnumSet<EjbClassRoleEnum> roleTypes) {
    final HashSet<String> interfaces = new HashSet<String>();
    for (final EjbMethodRole role : methodRoles) {
      if (role.getType() != roleType) continue;

      // The enterprise bean of each matching role is cast to EjbWithHome.
      final EjbWithHome ejb = (EjbWithHome)role.getEnterpriseBean();

      final PsiClass psiInterface = roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE)?
                              ejb.getRemote().getValue():ejb.getLocal().getValue();

      if (psiInterface != null) {
        interfaces.add(psiInterface.getQualifiedName());
      }
    }
    return interfaces;
  }

  private static void checkFinderMethod(ProblemsHolder holder, PsiMethod method) {
    // Every name starting with "find" is flagged regardless of roles, for example "findAll" or
    // "findByKey".
    if (method.getName().startsWith("find")) {
      holder.registerProblem(method.getNameIdentifier(),
                              EjbHighlightingMessages.message("session.home.should.not.define.finder.methods"));
    }
  }

  /**
   * Requires CreateException on every create declaration. When the bean is not stateful, the only
   * create allowed is the bare create() method.
   */
  private static void checkCreateMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles) {
    boolean checkCreateException = false;
    boolean checkStatelessCreate = false;

    for (final EjbMethodRole methodRole : methodRoles) {
      if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        checkCreateException = true;
        final EnterpriseBean ejb = methodRole.getEnterpriseBean();

        if (ejb instanceof SessionBean &&
            ((SessionBean)ejb).getSessionType().getValue() != SessionType.STATEFUL) {
          checkStatelessCreate = true;
        }
      }
    }

    if (checkCreateException) {
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.CreateException", true);
    }
    // A longer name fails even without parameters. For example, "createWithId" has 12 characters,
    // more than the 6 in "create", and create(String) fails because it has 1 parameter.
    if (checkStatelessCreate &&
        (method.getName().length() > "create".length() ||
         method.getParameterList().getParametersCount() > 0)) {
      holder.registerProblem(method.getNameIdentifier(), EjbHighlightingMessages
        .message("stateless.session.bean.home.interface.should.define.exactly.one.create.method"));
    }
  }

  /**
   * Uses the first session bean role for which this class is the home or local home; if there is
   * none, it returns without reporting.
   */
  private static void checkExistsCreateMethod(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] classRoles) {
    EjbClassRole chosenClassRole = null;

    for (final EjbClassRole role : classRoles) {
      if (role.getEnterpriseBean() instanceof SessionBean) {
        final SessionBean ejb = (SessionBean)role.getEnterpriseBean();
        if (aClass == ejb.getHome().getValue() || aClass == ejb.getLocalHome().getValue()) {
          chosenClassRole = role;
          break;
        }
      }
    }

    if (chosenClassRole == null) return;

    final SessionBean ejb = (SessionBean)chosenClassRole.getEnterpriseBean();
    // A class that is both the home and the local home of the same bean is treated as remote.
    final boolean isRemote = aClass == ejb.getHome().getValue();

    final PsiClass ejbInterface = isRemote ? ejb.getRemote().getValue() : ejb.getLocal().getValue();

    // getAllMethods includes inherited methods, so a create declared in a superinterface satisfies
    // the check.
    for (final PsiMethod psiMethod : aClass.getAllMethods()) {
      for (final EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(psiMethod)) {
        if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
          return;
        }
      }
    }

    final String[] exceptions;
    // Remote homes get RemoteException in the generated create method as well as CreateException.
    if (isRemote) {
      exceptions = new String[] { "javax.ejb.CreateException", "java.rmi.RemoteException" };
    }
    else {
      exceptions = new String[] { "javax.ejb.CreateException" };
    }

    // Without a resolved component interface there is no return type for the template, so the
    // problem is reported with no fix.
    final LocalQuickFix[] quickFixes = ejbInterface == null?
                                       LocalQuickFix.EMPTY_ARRAY :
                                       new LocalQuickFix[] { QuickFixFactory.getInstance().createAddMethodFix(createMethodTemplate(ejbInterface), aClass, exceptions) };

    holder.registerProblem(aClass,
                            EjbHighlightUtil.getClassDeclarationRange(aClass),
                            EjbHighlightingMessages.message("home.interface.should.define.create.method", aClass.getName()),
                            quickFixes);
  }

  /**
   * For an interface named com.x.Foo this yields "public com.x.Foo create();".
   */
  private static String createMethodTemplate(final PsiClass ejbInterface) {
    return "public " + ejbInterface.getQualifiedName() + " create();";
  }
}
