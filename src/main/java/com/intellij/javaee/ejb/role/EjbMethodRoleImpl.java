/*
 * Classifies methods into EJB method roles from their class's role, their name and, for entity
 * beans, the CMP and CMR field names. It also links bean class methods back to the interface
 * declarations they implement. suggestMethodRole is the entry point: it asks suggestType for the
 * kind and builds a declaration role or an implementation role from it. getImplementationName and
 * getDeclarationName are the two directions of one naming scheme. findMethods is the shared
 * matcher that both role classes use to look methods up by name and parameter types.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Role of a method of the bean class; also works out which role a method has.
 */
public class EjbMethodRoleImpl extends EjbMethodRoleBase implements EjbImplMethodRole {
  public EjbMethodRoleImpl(EjbClassRole classRole, PsiMethod method, EjbMethodRoleEnum type) {
    super(classRole, method, type);
  }

  @NotNull
  public PsiMethod[] findAllDeclarations() {
    final EnterpriseBean bean = getEnterpriseBean();
    if (bean == null) return PsiMethod.EMPTY_ARRAY;
    // The name is mapped back to its declaration and matched with the same parameter types in
    // every interface of the bean. Example: ejbPostCreateFoo(String) looks for createFoo(String).
    // Select methods map to null and so have no declarations.
    final String name = getDeclarationName(myType, myMethod.getName());
    if (name == null) return PsiMethod.EMPTY_ARRAY;
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    for (PsiClass psiClass : getInterfaces(bean)) {
      result.addAll(findMethods(psiClass, name, myMethod));
    }
    return result.toArray(new PsiMethod[result.size()]);
  }

  /**
   * The role of a method in a class that plays the given role, or null when the method plays none (constructors, static methods,
   * container callbacks).
   */
  @Nullable
  public static EjbMethodRole suggestMethodRole(EjbClassRole classRole, PsiMethod method) {
    // Constructors and static methods are rejected before any name is examined.
    if (method.isConstructor() || method.hasModifierProperty(PsiModifier.STATIC)) return null;
    final EjbMethodRoleEnum type = suggestType(classRole.getType(), classRole.getEnterpriseBean(), method.getName());
    if (type == null) return null;
    return type.isDeclaration() ? new EjbDeclMethodRoleImpl(classRole, method, type) : new EjbMethodRoleImpl(classRole, method, type);
  }

  @Nullable
  static EjbMethodRoleEnum suggestType(EjbClassRoleEnum classRole, @Nullable EnterpriseBean bean, String name) {
    switch (classRole) {
      case EJB_CLASS_ROLE_HOME_INTERFACE:
      case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
        // create is tested before find. Any other name on a home interface counts as a home method
        // unless it is one of the three excluded names.
        if (name.startsWith("create")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL;
        if (name.startsWith("find")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL;
        if (name.equals("remove") || name.equals("getEJBMetaData") || name.equals("getHomeHandle")) return null;
        return EjbMethodRoleEnum.EJB_METHOD_ROLE_HOME_METHOD_DECL;
      case EJB_CLASS_ROLE_REMOTE_INTERFACE:
      case EJB_CLASS_ROLE_LOCAL_INTERFACE:
      case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE:
      case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE:
      case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE:
        // On component, business and endpoint interfaces, a CMP or CMR accessor of an entity bean
        // takes precedence; every other method is a business method.
        final EjbMethodRoleEnum accessor = getAccessorType(bean, name, true);
        return accessor != null ? accessor : EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_DECL;
      case EJB_CLASS_ROLE_EJB_CLASS:
        // The fixed prefixes must be tested before isContainerCallback, which treats ejb followed
        // by a capital letter as a callback and would otherwise swallow ejbCreate and the rest.
        // Example: ejbCreateFoo is a create implementation, while ejbLoad matches no prefix and
        // gets null.
        if (name.startsWith("ejbCreate")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_IMPL;
        if (name.startsWith("ejbPostCreate")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_POST_CREATE_IMPL;
        if (name.startsWith("ejbFind")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_IMPL;
        if (name.startsWith("ejbSelect")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_SELECTOR_IMPL;
        if (name.startsWith("ejbHome")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_HOME_METHOD_IMPL;
        if (isContainerCallback(name)) return null;
        final EjbMethodRoleEnum implAccessor = getAccessorType(bean, name, false);
        return implAccessor != null ? implAccessor : EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL;
      default:
        // Only the primary key and interceptor class roles reach this case.
        return null;
    }
  }

  private static boolean isContainerCallback(String name) {
    // The && binds tighter than ||, so ejb followed by a capital letter is one alternative and the
    // named context setters and onMessage are the others.
    return name.startsWith("ejb") && name.length() > 3 && Character.isUpperCase(name.charAt(3)) ||
           name.equals("setSessionContext") || name.equals("setEntityContext") || name.equals("unsetEntityContext") ||
           name.equals("setMessageDrivenContext") || name.equals("onMessage");
  }

  @Nullable
  private static EjbMethodRoleEnum getAccessorType(@Nullable EnterpriseBean bean, String name, boolean declaration) {
    // Only entity beans have accessors. A name shorter than four characters leaves no property
    // after get or set.
    if (!(bean instanceof EntityBean) || name.length() < 4) return null;
    final boolean getter = name.startsWith("get");
    if (!getter && !name.startsWith("set")) return null;
    // The property is the rest of the name, compared case-insensitively: getFirstName gives
    // FirstName, which matches a field named firstName. CMP fields are searched before CMR fields,
    // so a name found in both counts as CMP.
    final String property = name.substring(3);
    for (CmpField field : ((EntityBean)bean).getCmpFields()) {
      if (property.equalsIgnoreCase(field.getFieldName().getValue())) {
        return getter ? declaration ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL
                      : declaration ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL;
      }
    }
    for (CmrField field : ((EntityBean)bean).getCmrFields()) {
      if (property.equalsIgnoreCase(field.getCmrFieldName().getValue())) {
        return getter ? declaration ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL
                      : declaration ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL;
      }
    }
    return null;
  }

  /**
   * The name of the bean class method implementing a declaration: createX gives ejbCreateX, findX gives ejbFindX, a home method x
   * gives ejbHomeX, other methods keep their name.
   */
  static String getImplementationName(EjbMethodRoleEnum declaration, String name) {
    switch (declaration) {
      case EJB_METHOD_ROLE_CREATE_DECL:
      case EJB_METHOD_ROLE_FINDER_DECL:
        return "ejb" + StringUtil.capitalize(name);
      case EJB_METHOD_ROLE_HOME_METHOD_DECL:
        return "ejbHome" + StringUtil.capitalize(name);
      default:
        return name;
    }
  }

  /**
   * The name of the declaration a bean class method implements, or null when it implements none.
   */
  @Nullable
  static String getDeclarationName(EjbMethodRoleEnum implementation, String name) {
    switch (implementation) {
      case EJB_METHOD_ROLE_CREATE_IMPL:
      case EJB_METHOD_ROLE_FINDER_IMPL:
        // Drops the three-letter ejb prefix and lowers the next letter: ejbCreateFoo gives
        // createFoo, and ejbFindByKey gives findByKey.
        return decapitalize(name.substring(3));
      case EJB_METHOD_ROLE_POST_CREATE_IMPL:
        // A post-create method maps to the create declaration it follows: ejbPostCreateFoo gives
        // createFoo.
        return "create" + name.substring("ejbPostCreate".length());
      case EJB_METHOD_ROLE_HOME_METHOD_IMPL:
        // Example: ejbHomeCount gives count.
        return decapitalize(name.substring("ejbHome".length()));
      case EJB_METHOD_ROLE_SELECTOR_IMPL:
        return null;
      default:
        // Business and accessor implementations share their declaration's name.
        return name;
    }
  }

  static List<PsiClass> getInterfaces(EnterpriseBean bean) {
    final List<PsiClass> result = new ArrayList<PsiClass>();
    // The order is home, remote, local home, local, then a session bean's service endpoint, then
    // the business interfaces. Unresolved references are skipped, and a class listed twice is kept
    // once.
    if (bean instanceof EjbWithHome) {
      final EjbWithHome withHome = (EjbWithHome)bean;
      for (GenericValue<PsiClass> value : new GenericValue[]{withHome.getHome(), withHome.getRemote(), withHome.getLocalHome(), withHome.getLocal()}) {
        addClass(result, value);
      }
    }
    if (bean instanceof SessionBean) {
      addClass(result, ((SessionBean)bean).getServiceEndpoint());
    }
    for (GenericValue<PsiClass> value : bean.getBusinessInterfaces()) {
      addClass(result, value);
    }
    return result;
  }

  private static void addClass(List<PsiClass> result, @Nullable GenericValue<PsiClass> value) {
    final PsiClass psiClass = value == null ? null : value.getValue();
    if (psiClass != null && !result.contains(psiClass)) result.add(psiClass);
  }

  /**
   * The methods of a class (and its supers) with the given name and the parameter types of the pattern method.
   */
  static List<PsiMethod> findMethods(PsiClass psiClass, String name, PsiMethod pattern) {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    final PsiParameter[] parameters = pattern.getParameterList().getParameters();
    // Inherited methods are searched too. Only the parameter count and each parameter's canonical
    // type text must match, so return types, parameter names and modifiers are ignored.
    for (PsiMethod method : psiClass.findMethodsByName(name, true)) {
      final PsiParameter[] params = method.getParameterList().getParameters();
      if (params.length != parameters.length) continue;
      boolean same = true;
      for (int i = 0; i < params.length && same; i++) {
        same = params[i].getType().getCanonicalText().equals(parameters[i].getType().getCanonicalText());
      }
      if (same) result.add(method);
    }
    return result;
  }

  static String decapitalize(String s) {
    // An empty string is returned unchanged. Only the first character is lowered, so CreateFoo
    // gives createFoo.
    return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }
}
