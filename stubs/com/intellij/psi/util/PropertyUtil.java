// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PropertyUtil.
package com.intellij.psi.util;

public class PropertyUtil {
  public static String getPropertyName(String methodName) { for (String prefix : new String[]{"get", "is", "set"}) { if (methodName.startsWith(prefix) && methodName.length() > prefix.length()) return java.beans.Introspector.decapitalize(methodName.substring(prefix.length())); } return null; }
  public static boolean isSimplePropertyGetter(com.intellij.psi.PsiMethod method) { if (method == null || method.isConstructor() || method.getParameterList().getParametersCount() != 0) return false; String name = method.getName(); com.intellij.psi.PsiType type = method.getReturnType(); if (name.startsWith("get") && name.length() > 3) return type != null && !com.intellij.psi.PsiType.VOID.equals(type); return name.startsWith("is") && name.length() > 2 && com.intellij.psi.PsiType.BOOLEAN.equals(type); }
  public static boolean isSimplePropertySetter(com.intellij.psi.PsiMethod method) { if (method == null || method.isConstructor() || method.getParameterList().getParametersCount() != 1) return false; String name = method.getName(); com.intellij.psi.PsiType type = method.getReturnType(); return name.startsWith("set") && name.length() > 3 && (type == null || com.intellij.psi.PsiType.VOID.equals(type)); }
  public static String getPropertyName(com.intellij.psi.PsiMethod method) { return isSimplePropertyGetter(method) || isSimplePropertySetter(method) ? getPropertyName(method.getName()) : null; }
  public static com.intellij.psi.PsiType getPropertyType(com.intellij.psi.PsiMethod method) { if (isSimplePropertyGetter(method)) return method.getReturnType(); if (isSimplePropertySetter(method)) return method.getParameterList().getParameters()[0].getType(); return null; }
}
