/*
 * For a method declared in one of the bean's interfaces, finds the bean class methods that
 * implement it, tells whether all of them exist, and builds prototypes for the missing ones. Each
 * query first resolves the bean's EJB class and gives an empty or false answer when there is none.
 * It then turns the declaration's name into one or more implementation names with
 * getImplementationNames. Each name is matched against the class by name and parameter types
 * through EjbMethodRoleImpl.findMethods.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Role of a method declared in an interface of the bean.
 */
public class EjbDeclMethodRoleImpl extends EjbMethodRoleBase implements EjbDeclMethodRole {
  public EjbDeclMethodRoleImpl(EjbClassRole classRole, PsiMethod method, EjbMethodRoleEnum type) {
    super(classRole, method, type);
  }

  @NotNull
  public PsiMethod[] findImplementationsInEjbClass() {
    final PsiClass ejbClass = getEjbClass();
    if (ejbClass == null) return PsiMethod.EMPTY_ARRAY;
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    // Matches from every implementation name are concatenated, so an entity bean's create
    // declaration yields both its ejbCreate and its ejbPostCreate matches.
    for (String name : getImplementationNames()) {
      result.addAll(EjbMethodRoleImpl.findMethods(ejbClass, name, myMethod));
    }
    return result.toArray(new PsiMethod[result.size()]);
  }

  public boolean isCompletelyImplemented() {
    final PsiClass ejbClass = getEjbClass();
    if (ejbClass == null) return false;
    for (String name : getImplementationNames()) {
      // Each implementation name needs at least one match, so a single missing ejbPostCreate makes
      // the answer false.
      if (EjbMethodRoleImpl.findMethods(ejbClass, name, myMethod).isEmpty()) return false;
    }
    return true;
  }

  @NotNull
  public PsiMethod[] suggestImplementations() {
    final PsiClass ejbClass = getEjbClass();
    if (ejbClass == null) return PsiMethod.EMPTY_ARRAY;
    final PsiElementFactory factory = JavaPsiFacade.getInstance(ejbClass.getProject()).getElementFactory();
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    for (String name : getImplementationNames()) {
      // Only names with no matching method get a prototype, so the result is empty once all of
      // them exist. The methods are only built from text, with the bean class as context; this
      // code does not insert them into the class.
      if (!EjbMethodRoleImpl.findMethods(ejbClass, name, myMethod).isEmpty()) continue;
      result.add(factory.createMethodFromText(getPrototypeText(name), ejbClass));
    }
    return result.toArray(new PsiMethod[result.size()]);
  }

  /**
   * Bean class methods implementing this declaration: an entity bean's create method has an ejbPostCreate method besides its
   * ejbCreate method.
   */
  List<String> getImplementationNames() {
    final List<String> names = new ArrayList<String>();
    final String name = myMethod.getName();
    names.add(EjbMethodRoleImpl.getImplementationName(myType, name));
    if (myType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL && getEnterpriseBean() instanceof EntityBean) {
      // Example: createByName gives ejbCreateByName and ejbPostCreateByName, because the first six
      // characters are replaced.
      names.add("ejbPostCreate" + name.substring("create".length()));
    }
    return names;
  }

  private String getPrototypeText(String name) {
    final StringBuilder text = new StringBuilder("public ");
    final PsiType returnType = myMethod.getReturnType();
    // Post-create methods return void whatever the declaration returns, as does a declaration with
    // no return type.
    if (name.startsWith("ejbPostCreate") || returnType == null) {
      text.append("void");
    }
    else if (myType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL || myType == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
      // A create or single-object finder implementation returns the primary key (nothing for a session bean);
      // a multi-object finder returns the collection its declaration returns.
      final String returnText = returnType.getCanonicalText();
      final EnterpriseBean bean = getEnterpriseBean();
      final PsiClass pkClass = bean instanceof EntityBean ? ((EntityBean)bean).getPrimKeyClass().getValue() : null;
      // The prefix test also accepts generic forms, so java.util.Collection<Foo> is copied as
      // written.
      if (returnText.startsWith("java.util.Collection") || returnText.startsWith("java.util.Enumeration")) {
        text.append(returnText);
      }
      else if (bean instanceof EntityBean) {
        // For an entity bean's create or single-object finder, this is the primary key class name,
        // or java.lang.Object when the key class does not resolve.
        text.append(pkClass != null ? pkClass.getQualifiedName() : "java.lang.Object");
      }
      else {
        text.append("void");
      }
    }
    else {
      text.append(returnType.getCanonicalText());
    }
    // Example: an entity create declared as Foo createFoo(String id), whose key class has the
    // qualified name Key, gives public Key ejbCreateFoo(java.lang.String id) {}. Parameter names
    // are copied; throws clauses are not.
    text.append(' ').append(name).append('(');
    final PsiParameter[] parameters = myMethod.getParameterList().getParameters();
    for (int i = 0; i < parameters.length; i++) {
      if (i > 0) text.append(", ");
      text.append(parameters[i].getType().getCanonicalText()).append(' ').append(parameters[i].getName());
    }
    text.append(") {}");
    return text.toString();
  }

  private PsiClass getEjbClass() {
    final EnterpriseBean bean = getEnterpriseBean();
    return bean == null ? null : bean.getEjbClass().getValue();
  }
}
