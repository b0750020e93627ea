// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PropertyUtil.
package com.intellij.psi.util;

public class PropertyUtil {
  public static String getPropertyName(String methodName) { for (String prefix : new String[]{"get", "is", "set"}) { if (methodName.startsWith(prefix) && methodName.length() > prefix.length()) return java.beans.Introspector.decapitalize(methodName.substring(prefix.length())); } return null; }
  public static boolean isSimplePropertyGetter(com.intellij.psi.PsiMethod method) { if (method == null || method.isConstructor() || method.getParameterList().getParametersCount() != 0) return false; String name = method.getName(); com.intellij.psi.PsiType type = method.getReturnType(); if (name.startsWith("get") && name.length() > 3) return type != null && !com.intellij.psi.PsiType.VOID.equals(type); return name.startsWith("is") && name.length() > 2 && com.intellij.psi.PsiType.BOOLEAN.equals(type); }
  public static boolean isSimplePropertySetter(com.intellij.psi.PsiMethod method) { if (method == null || method.isConstructor() || method.getParameterList().getParametersCount() != 1) return false; String name = method.getName(); com.intellij.psi.PsiType type = method.getReturnType(); return name.startsWith("set") && name.length() > 3 && (type == null || com.intellij.psi.PsiType.VOID.equals(type)); }
  public static String getPropertyName(com.intellij.psi.PsiMethod method) { return isSimplePropertyGetter(method) || isSimplePropertySetter(method) ? getPropertyName(method.getName()) : null; }
  public static com.intellij.psi.PsiType getPropertyType(com.intellij.psi.PsiMethod method) { if (isSimplePropertyGetter(method)) return method.getReturnType(); if (isSimplePropertySetter(method)) return method.getParameterList().getParameters()[0].getType(); return null; }
  public static com.intellij.psi.PsiMethod findPropertyGetter(com.intellij.psi.PsiClass aClass, java.lang.String name, boolean isStatic, boolean checkSuperClasses) {
    if (aClass == null || name == null || name.isEmpty()) return null;
    String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (com.intellij.psi.PsiMethod m : checkSuperClasses ? aClass.getAllMethods() : aClass.getMethods()) {
      if ((m.getName().equals("get" + suffix) || m.getName().equals("is" + suffix)) && isSimplePropertyGetter(m)
          && m.hasModifierProperty(com.intellij.psi.PsiModifier.STATIC) == isStatic) return m;
    }
    return null;
  }
  /**
   * Always null in this stub, whereas the real utility looks up the setter of the named property,
   * in superclasses too when asked.
   */
  public static com.intellij.psi.PsiMethod findPropertySetter(com.intellij.psi.PsiClass p0, java.lang.String p1, boolean p2, boolean p3) { return null; }
  /** A field's name identifier, or a method's. */
  public static com.intellij.psi.PsiIdentifier getPropertyNameIdentifier(com.intellij.psi.PsiMember member) {
    if (member instanceof com.intellij.psi.PsiField) return ((com.intellij.psi.PsiField)member).getNameIdentifier();
    if (member instanceof com.intellij.psi.PsiMethod) return ((com.intellij.psi.PsiMethod)member).getNameIdentifier();
    return null;
  }
  /** A field's type element, a getter's return type element or a setter's parameter type element. */
  public static com.intellij.psi.PsiTypeElement getPropertyTypeElement(com.intellij.psi.PsiMember member) {
    if (member instanceof com.intellij.psi.PsiField) return ((com.intellij.psi.PsiField)member).getTypeElement();
    if (member instanceof com.intellij.psi.PsiMethod) {
      final com.intellij.psi.PsiMethod method = (com.intellij.psi.PsiMethod)member;
      if (isSimplePropertyGetter(method)) return method.getReturnTypeElement();
      if (isSimplePropertySetter(method)) return method.getParameterList().getParameters()[0].getTypeElement();
    }
    return null;
  }
  /**
   * Always null here, whereas the real utility builds a getter method for the field.
   */
  public static com.intellij.psi.PsiMethod generateGetterPrototype(com.intellij.psi.PsiField p0) { return null; }
  /**
   * Always null here, whereas the real utility builds a setter method for the field.
   */
  public static com.intellij.psi.PsiMethod generateSetterPrototype(com.intellij.psi.PsiField p0) { return null; }
  public static com.intellij.psi.PsiField findPropertyField(com.intellij.openapi.project.Project project, com.intellij.psi.PsiClass aClass, java.lang.String name, boolean isStatic) {
    if (aClass == null || name == null) return null;
    com.intellij.psi.PsiField field = aClass.findFieldByName(name, true);
    return field != null && field.hasModifierProperty(com.intellij.psi.PsiModifier.STATIC) == isStatic ? field : null;
  }
  /** The field backing a property member: the field itself, or the field named after a getter's/setter's property. */
  public static com.intellij.psi.PsiField findPropertyFieldByMember(com.intellij.psi.PsiMember member) {
    if (member instanceof com.intellij.psi.PsiField) return (com.intellij.psi.PsiField)member;
    if (member instanceof com.intellij.psi.PsiMethod) {
      String name = getPropertyName((com.intellij.psi.PsiMethod)member);
      com.intellij.psi.PsiClass aClass = member.getContainingClass();
      if (name != null && aClass != null) return findPropertyField(member.getProject(), aClass, name, member.hasModifierProperty(com.intellij.psi.PsiModifier.STATIC));
    }
    return null;
  }
  /** A field's name, or a getter's/setter's property name. */
  public static String getPropertyName(com.intellij.psi.PsiMember member) {
    if (member instanceof com.intellij.psi.PsiMethod) return getPropertyName((com.intellij.psi.PsiMethod)member);
    if (member instanceof com.intellij.psi.PsiField) return ((com.intellij.psi.PsiField)member).getName();
    return null;
  }

  public static boolean hasGetterName(com.intellij.psi.PsiMethod method) {
    String name = method.getName();
    return name.startsWith("get") && name.length() > 3 || name.startsWith("is") && name.length() > 2;
  }

  public static String getPropertyNameByGetter(com.intellij.psi.PsiMethod getter) {
    return getPropertyName(getter.getName());
  }

  /** "get"/"is" and the field's property name. */
  public static String suggestGetterName(com.intellij.openapi.project.Project project, com.intellij.psi.PsiField field) {
    // The project is ignored and the field name is used unchanged. The real utility first turns
    // the field name into a property name using the project's code-style naming settings.
    return suggestGetterName(field.getName(), field.getType());
  }

  /** "set" and the field's property name. */
  public static String suggestSetterName(com.intellij.openapi.project.Project project, com.intellij.psi.PsiField field) {
    // The project is ignored and the field name is used unchanged, whereas the real utility
    // derives the property name from the project's code-style naming settings.
    final String name = field.getName();
    return "set" + (name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1));
  }

  /** "name" gives "getName"; a boolean property "isName". */
  public static String suggestSetterName(String propertyName) {
    return "set" + (propertyName.isEmpty() ? propertyName : Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1));
  }

  public static String suggestGetterName(String propertyName, com.intellij.psi.PsiType propertyType) {
    String suffix = propertyName.isEmpty() ? "" : Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
    return (com.intellij.psi.PsiType.BOOLEAN.equals(propertyType) ? "is" : "get") + suffix;
  }
  public static com.intellij.psi.PsiType getPropertyType(com.intellij.psi.PsiMember member) {
    if (member instanceof com.intellij.psi.PsiField) return ((com.intellij.psi.PsiField)member).getType();
    if (member instanceof com.intellij.psi.PsiMethod) return getPropertyType((com.intellij.psi.PsiMethod)member);
    return null;
  }
  public static boolean isSimplePropertyAccessor(com.intellij.psi.PsiMethod method) { return isSimplePropertyGetter(method) || isSimplePropertySetter(method); }
  /** Property name to accessor of the class's (and, with includeSuperClass, inherited) setters and/or getters. */
  public static java.util.Map<String, com.intellij.psi.PsiMethod> getAllProperties(com.intellij.psi.PsiClass psiClass, boolean acceptSetters, boolean acceptGetters, boolean includeSuperClass) {
    java.util.Map<String, com.intellij.psi.PsiMethod> result = new java.util.LinkedHashMap<String, com.intellij.psi.PsiMethod>();
    for (com.intellij.psi.PsiMethod method : includeSuperClass ? psiClass.getAllMethods() : psiClass.getMethods()) {
      if (acceptSetters && isSimplePropertySetter(method) || acceptGetters && isSimplePropertyGetter(method)) {
        String name = getPropertyName(method);
        if (!result.containsKey(name)) result.put(name, method);
      }
    }
    return result;
  }
  public static java.util.Map<String, com.intellij.psi.PsiMethod> getAllProperties(com.intellij.psi.PsiClass psiClass, boolean acceptSetters, boolean acceptGetters) { return getAllProperties(psiClass, acceptSetters, acceptGetters, true); }
  public static String[] getWritableProperties(com.intellij.psi.PsiClass psiClass, boolean includeSuperClass) { return getAllProperties(psiClass, true, false, includeSuperClass).keySet().toArray(new String[0]); }
}
