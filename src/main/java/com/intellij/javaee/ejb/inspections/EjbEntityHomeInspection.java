/*
 * Checks entity-bean home and local home interfaces for the methods and signatures that entity
 * beans require. acceptClass limits the inspection to classes that have an entity-bean role of
 * home or local home kind. The visitor then checks the class once for a findByPrimaryKey method,
 * and checks each method's throws clause and return type according to its create or finder roles.
 * Create return types and the set of required interface names are computed by
 * EjbSessionHomeInterfaceInspection, so session and entity homes share those rules. Every problem
 * goes to the ProblemsHolder passed to createJavaVisitor.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbEntityHomeInspection extends AbstractEjbInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.entity.home.interface");
  }

  @NotNull
  public String getShortName() {
    return "EjbEntityHomeInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * A class qualifies only if its roles belong to an entity bean and at least one role is a home
   * or local home interface, so remote and local component interfaces are rejected here.
   */
  protected boolean acceptClass(final PsiClass aClass) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(aClass);
    if (!isOfType(EntityBean.class, roles)) {
      return false;
    }
    final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(roles);
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE) ||
           roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      // Overridden with an empty body, so this visitor does no work for reference expressions.
      public void visitReferenceExpression(PsiReferenceExpression expression) {
      }

      public void visitClass(PsiClass aClass) {
        checkExistsFindByPKMethod(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }

      // The containing class's role kinds (home versus local home) decide which return types are
      // expected, while the method's own roles decide which checks apply; the four checks run
      // independently, so one method can collect several problems.
      public void visitMethod(PsiMethod method) {
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(method.getContainingClass());
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);

        final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);

        checkCreateMethod(holder, method, roles);
        checkFinderMethod(holder, method, roles);
        checkCreateMethodReturn(holder, method, roles, roleTypes);
        checkFinderMethodReturn(holder, method, roles, roleTypes);
      }
    };
  }

  /**
   * Runs only for methods with a finder declaration role; if the required interface set is empty,
   * nothing is checked.
   */
  private static void checkFinderMethodReturn(ProblemsHolder holder,
                                              PsiMethod method,
                                              EjbMethodRole[] roles,
                                              EnumSet<EjbClassRoleEnum> roleTypes) {
    boolean checkReturn = false;
    for (EjbMethodRole role : roles) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
        checkReturn = true;
        break;
      }
    }
    if (!checkReturn) {
      return;
    }

    final boolean findByPK = method.getName().equals("findByPrimaryKey");
    final boolean collection = EjbUtil.isCollectionFinderMethod(method);
    final HashSet<String> requiredInterfaces = getRequiredInterfaces(roles, EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL, roleTypes);
    // Several required interfaces mean the method serves more than one bean or home kind, so no
    // single return type fits them all. For a set {A, B} on a single-result finder named
    // findByName, the message lists A, B, Collection and Enumeration. The order follows the
    // HashSet and is not fixed.
    if (requiredInterfaces.size() > 1) {
      if (collection) {
        // A finder that EjbUtil recognises as a collection finder is accepted here without a
        // further return check.
        return;
      }
      if (!findByPK) {
        requiredInterfaces.add("java.util.Collection");
        requiredInterfaces.add("java.util.Enumeration");
      }
      final PsiTypeElement returnTypeElement = method.getReturnTypeElement();
      holder.registerProblem(returnTypeElement, EjbHighlightingMessages.message("method.should.return", method.getName(),
                                                                                EjbHighlightUtil.getReturnTypesCommaSeparatedList(
                                                                                  requiredInterfaces.toArray())));
    }
    else if (requiredInterfaces.size() == 1) {
      // findByPrimaryKey must return the one required interface, while other finders may also
      // return Collection or Enumeration.
      if (findByPK) {
        EjbHighlightUtil.checkMethodReturns(holder, method, requiredInterfaces.iterator().next());
      }
      else {
        EjbHighlightUtil.checkMethodReturns(holder, method, new Object[]{"java.util.Collection",
          "java.util.Enumeration", requiredInterfaces.iterator().next()});
      }
    }
  }

  /**
   * Delegates to the session home inspection so that create methods on both bean kinds follow one
   * rule.
   */
  private static void checkCreateMethodReturn(final ProblemsHolder holder,
                                              final PsiMethod method,
                                              final EjbMethodRole[] roles,
                                              final EnumSet<EjbClassRoleEnum> roleTypes) {
    EjbSessionHomeInterfaceInspection.checkCreateMethodReturn(holder, method, roles, roleTypes);
  }

  /**
   * Shares the session home logic that maps method roles and class role kinds to fully qualified
   * interface names.
   */
  private static HashSet<String> getRequiredInterfaces(final EjbMethodRole[] roles,
                                                       final EjbMethodRoleEnum roleType,
                                                       final EnumSet<EjbClassRoleEnum> roleTypes) {
    return EjbSessionHomeInterfaceInspection.getRequiredInterfaces(roles, roleType, roleTypes);
  }

  /**
   * Any finder declaration role is enough to require javax.ejb.FinderException in the throws
   * clause.
   */
  private static void checkFinderMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] roles) {
    boolean checkFinderException = false;
    for (EjbMethodRole role : roles) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
        checkFinderException = true;
      }
    }
    if (checkFinderException) {
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.FinderException", true);
    }
  }

  /**
   * Looks for the role whose entity bean names this class as its home or local home; a class
   * without such a role is skipped.
   */
  private static void checkExistsFindByPKMethod(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] roles) {
    EjbClassRole homeRole = null;
    for (EjbClassRole role : roles) {
      final EnterpriseBean enterpriseBean = role.getEnterpriseBean();
      if (enterpriseBean instanceof EntityBean) {
        final EntityBean ejb = (EntityBean)enterpriseBean;
        if (aClass == ejb.getHome().getValue() || aClass == ejb.getLocalHome().getValue()) {
          homeRole = role;
          break;
        }
      }
    }
    if (homeRole == null) {
      return;
    }

    // Passing true includes inherited methods, so a findByPrimaryKey declared in a superinterface
    // counts.
    final PsiMethod[] methods = aClass.findMethodsByName("findByPrimaryKey", true);
    // With exactly one method, the primary key types of every bean whose finder it declares are
    // collected in a set, so beans sharing a key class count once. Two or more distinct key types
    // cannot all fit one parameter, so all of them are listed. A single type is checked as the
    // sole expected parameter.
    if (methods.length == 1) {
      final Set<PsiType> pkClasses = new HashSet<>();
      final PsiMethod psiMethod = methods[0];
      for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(psiMethod)) {
        if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
          final EntityBean ejb = (EntityBean)role.getEnterpriseBean();
          final PsiClass pkClass = ejb.getPrimKeyClass().getValue();
          if (pkClass != null) {
            pkClasses.add(JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createType(pkClass));
          }
        }
      }
      if (pkClasses.size() > 1) {
        holder.registerProblem(psiMethod.getParameterList(),
                               EjbHighlightingMessages.message("method.parameter.of.type.expected", psiMethod.getName(),
                                                               EjbHighlightUtil.getReturnTypesCommaSeparatedList(
                                                                 pkClasses.toArray())));
      }
      else if (pkClasses.size() == 1) {
        EjbHighlightUtil.checkMethodParameters(holder, psiMethod, new PsiType[]{pkClasses.iterator().next()});
      }
    }
    else if (methods.length == 0) {
      final EntityBean ejb = (EntityBean)homeRole.getEnterpriseBean();
      final boolean isRemote = aClass == ejb.getHome().getValue();
      final PsiClass ejbInterface;
      if (isRemote) {
        ejbInterface = ejb.getRemote().getValue();
      }
      else {
        ejbInterface = ejb.getLocal().getValue();
      }
      final PsiClass pkClass = ejb.getPrimKeyClass().getValue();
      // The generated method needs both qualified names, so nothing is reported if either class is
      // unresolved.
      if (ejbInterface == null || pkClass == null) {
        return;
      }
      final String[] exceptions;
      if (isRemote) {
        exceptions = new String[]{"javax.ejb.FinderException", "java.rmi.RemoteException"};
      }
      else {
        exceptions = new String[]{"javax.ejb.FinderException"};
      }
      holder.registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                             EjbHighlightingMessages.message("home.interface.should.define.findbyprimarykey.method", aClass.getName()),
                             QuickFixFactory.getInstance()
                               .createAddMethodFix(finderMethodTemplate(ejbInterface, pkClass), aClass, exceptions));
    }
    else {
      // Overloads leave more than one candidate, and each one is flagged under its name with the
      // same message.
      for (final PsiMethod method : methods) {
        holder.registerProblem(method.getNameIdentifier(),
                               EjbHighlightingMessages.message("home.interface.should.define.findbyprimarykey.method", aClass.getName()));
      }
    }
  }

  private static String finderMethodTemplate(final PsiClass ejbInterface, final PsiClass pkClass) {
    // For interface com.x.Account and key java.lang.String this yields "public com.x.Account
    // findByPrimaryKey(java.lang.String key);".
    return "public " + ejbInterface.getQualifiedName() + " findByPrimaryKey(" + pkClass.getQualifiedName() + " key);";
  }

  /**
   * Any create declaration role requires javax.ejb.CreateException in the throws clause, and a
   * role on a CMP 1.x entity bean also turns on the name check below.
   */
  private static void checkCreateMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] roles) {
    boolean checkCreateException = false;
    boolean checkCMP1Create = false;
    for (EjbMethodRole role : roles) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        checkCreateException = true;
        final EnterpriseBean ejb = role.getEnterpriseBean();
        //noinspection ConstantConditions
        if (ejb instanceof EntityBean && EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_1_X)) {
          checkCMP1Create = true;
        }
      }
    }
    if (checkCreateException) {
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.CreateException", true);
    }
    // CMP 1.x entity beans may only declare the plain "create" method
    if (checkCMP1Create && method.getName().length() > "create".length()) {
      holder.registerProblem(method.getNameIdentifier(), EjbHighlightingMessages
        .message("cmp1.entity.beans.not.authorized.to.define.method", method.getName()));
    }
  }
}
