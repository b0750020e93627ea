/*
 * Adds EJB knowledge to the inspection reference graph. initialize must run first: it takes three
 * flag masks from the RefManager into static fields, which the private setters and the public
 * isEjb, isEjbDeclaration and isEjbImplementation queries then use, and which EjbEntryPoint reads
 * through those queries. onInitialize lets EJB exceptions on methods of EJB classes pass
 * removeUnThrownExceptions. onReferencesBuild flags EJB classes and methods, links implementations
 * to their declarations, passes container-managed parameters to parameterReferenced and adds
 * RemoteException to home and remote interface methods.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInspection.reference.RefClass;
import com.intellij.codeInspection.reference.RefClassImpl;
import com.intellij.codeInspection.reference.RefElement;
import com.intellij.codeInspection.reference.RefGraphAnnotatorEx;
import com.intellij.codeInspection.reference.RefManager;
import com.intellij.codeInspection.reference.RefManagerImpl;
import com.intellij.codeInspection.reference.RefMethod;
import com.intellij.codeInspection.reference.RefMethodImpl;
import com.intellij.codeInspection.reference.RefParameter;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;

public class EjbGraphAnnotator extends RefGraphAnnotatorEx {

  /**
   * The masks are static, so every instance shares them and they hold whatever the latest
   * initialize call assigned.
   */
  static private int IS_EJB_DECLARATION_MASK;
  static private int IS_EJB_IMPLEMENTATION_MASK;
  static private int IS_EJB_MASK;

  public void initialize(RefManager refManager) {
    // Each mask comes from its own getLastUsedMask call, in this order, and must be set before any
    // flag is set or checked.
    IS_EJB_MASK = refManager.getLastUsedMask();
    IS_EJB_DECLARATION_MASK = refManager.getLastUsedMask();
    IS_EJB_IMPLEMENTATION_MASK = refManager.getLastUsedMask();
  }

  public void onInitialize(RefElement refElement) {
    if (refElement instanceof RefMethod) {
      final RefMethodImpl refMethod = (RefMethodImpl)refElement;
      final PsiMethod psiMethod = (PsiMethod)refMethod.getElement();
      // A method node whose PSI element is gone is skipped.
      if (psiMethod == null) return;
      EjbHelper helper = EjbHelper.getEjbHelper();
      EjbClassRole ejbRole = helper.getEjbRole(psiMethod.getContainingClass());
      if (ejbRole != null) {
        final PsiClassType[] thrownExceptions = psiMethod.getThrowsList().getReferencedTypes();
        for (final PsiClassType thrownException : thrownExceptions) {
          final String qualifiedName = thrownException.getCanonicalText();
          // Names are compared as canonical text against the four exceptions in isEjbException;
          // any other exception in the throws list is left alone.
          if (isEjbException(qualifiedName)) {
            refMethod.removeUnThrownExceptions(thrownException.resolve());
          }
        }
      }
    }
  }

  public void onReferencesBuild(RefElement refElement) {
    if (refElement instanceof RefMethod) {
      final RefMethodImpl refMethod = (RefMethodImpl)refElement;

      final PsiModifierListOwner element = refMethod.getElement();
      // Unlike onInitialize, the element is type-checked before the cast, so a null or non-method
      // element simply returns.
      if (!(element instanceof PsiMethod)) return;
      final PsiMethod psiMethod = (PsiMethod)element;

      EjbHelper helper = EjbHelper.getEjbHelper();
      EjbClassRole ejbRole = helper.getEjbRole(psiMethod.getContainingClass());
      if (ejbRole != null) {
        EjbMethodRole methodRole = helper.getEjbRole(psiMethod);
        if (methodRole != null) {
          EjbMethodRoleEnum ejbMethodRoleType = methodRole.getType();
          if (methodRole instanceof EjbDeclMethodRole) {
            setEjbDeclaration(refMethod, true);

            // For finder and CMP or CMR getter and setter declarations, each parameter is passed
            // to parameterReferenced with false and then with true, the same treatment the
            // implementation branch gives its accessor, finder and selector parameters.
            if (ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_DECL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_DECL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL) {
              RefParameter[] refParameterList = refMethod.getParameters();
              for (RefParameter aRefParameterList : refParameterList) {
                aRefParameterList.parameterReferenced(false);
                aRefParameterList.parameterReferenced(true);
              }
            }
          }
          else if (methodRole instanceof EjbImplMethodRole) {
            setEjbImplementation(refMethod, true);

            // Each declaration found for the implementation is linked to it as a super method.
            final PsiMethod[] declarations = ((EjbImplMethodRole)methodRole).findAllDeclarations();
            if (declarations.length != 0) {
              for (final PsiMethod psiDeclaration : declarations) {
                // A declaration outside the analysis scope, or one in scope but without a
                // reference node, marks the implementation as a library override instead of being
                // linked.
                if (refMethod.getRefManager().belongsToScope(psiDeclaration)) {
                  RefMethodImpl refDeclaration = (RefMethodImpl)refMethod.getRefManager().getReference(psiDeclaration);

                  if (refDeclaration != null) {
                    // Identity check that keeps the method from being linked to itself if
                    // findAllDeclarations returns the implementation as one of its declarations.
                    if (psiDeclaration != psiMethod) {
                      refMethod.addSuperMethod(refDeclaration);
                      // The link is recorded on both ends: the declaration becomes a super method
                      // of the implementation, and the declaration is marked as extended by it.
                      refDeclaration.markExtended(refMethod);
                    }
                  }
                  else {
                    refMethod.setLibraryOverride(true);
                  }
                }
                else {
                  refMethod.setLibraryOverride(true);
                }
              }
            }

            if (ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_IMPL) {
              // CMP and CMR accessor and create implementations are marked non-empty whatever
              // their source body holds.
              refMethod.setBodyEmpty(false);
            }

            // Unlike the set above, this list adds finder and selector implementations and leaves
            // out create.
            if (ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_IMPL
                || ejbMethodRoleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_SELECTOR_IMPL) {
              RefParameter[] refParameterList = refMethod.getParameters();
              for (RefParameter aRefParameterList : refParameterList) {
                aRefParameterList.parameterReferenced(false);
                aRefParameterList.parameterReferenced(true);
              }
            }
          }
        }
      }
    }
    else if (refElement instanceof RefClass) {
      RefClassImpl refClass = (RefClassImpl)refElement;
      final PsiClass psiClass = refClass.getElement();
      if (psiClass == null) return;
      EjbHelper helper = EjbHelper.getEjbHelper();
      EjbClassRole ejbRole = helper.getEjbRole(psiClass);
      if (ejbRole != null) {
        setEjb(refClass, true);

        // For home and remote interfaces, every method from getAllMethods, which includes
        // inherited ones, that is in scope and has a reference node gets RemoteException added to
        // its throws list.
        if (ejbRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE
            || ejbRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE) {
          // The RemoteException type is built once per class from its qualified name, resolved in
          // the class's own resolve scope.
          final PsiClassType remoteExceptionType = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory()
            .createTypeByFQClassName("java.rmi.RemoteException", psiClass.getResolveScope());
          PsiMethod[] psiMethods = psiClass.getAllMethods();
          for (PsiMethod psiMethod : psiMethods) {
            RefManagerImpl refManager = refClass.getRefManager();
            if (refManager.belongsToScope(psiMethod)) {
              RefMethodImpl refMethod = (RefMethodImpl)refManager.getReference(psiMethod);
              if (refMethod != null) {
                refMethod.updateThrowsList(remoteExceptionType);
              }
            }
          }
        }
      }
    }
  }

  private static void setEjbDeclaration(RefMethodImpl refMethod, boolean isEjbDeclaration) {
    refMethod.setFlag(isEjbDeclaration, IS_EJB_DECLARATION_MASK);
  }

  private static void setEjbImplementation(RefMethodImpl refMethod, boolean isEjbImplementation) {
    refMethod.setFlag(isEjbImplementation, IS_EJB_IMPLEMENTATION_MASK);
  }

  private static void setEjb(RefClassImpl refClass, boolean isEjb) {
    // Flags are bits under the static masks, so initialize must already have run when any of these
    // setters is called.
    refClass.setFlag(isEjb, IS_EJB_MASK);
  }

  public static boolean isEjb(RefClass refClass) {
    // The queries cast to the Impl classes, so callers must pass nodes from the standard reference
    // graph; they read the same bits the setters wrote.
    return ((RefClassImpl) refClass).checkFlag(IS_EJB_MASK);
  }

  public static boolean isEjbImplementation(RefMethod refMethod) {
    return ((RefMethodImpl) refMethod).checkFlag(IS_EJB_IMPLEMENTATION_MASK);
  }

  public static boolean isEjbDeclaration(RefMethod refMethod) {
    return ((RefMethodImpl) refMethod).checkFlag(IS_EJB_DECLARATION_MASK);
  }

  private static boolean isEjbException(final String qualifiedName) {
    // Exact matches only, on canonical names: for example, a throws entry of
    // javax.ejb.FinderException matches, and any subclass of it does not.
    return "javax.ejb.CreateException".equals(qualifiedName)
        || "java.rmi.RemoteException".equals(qualifiedName)
        || "javax.ejb.FinderException".equals(qualifiedName)
        || "javax.ejb.RemoveException".equals(qualifiedName);
  }
}
