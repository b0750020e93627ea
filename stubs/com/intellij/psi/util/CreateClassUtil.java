// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CreateClassUtil.
package com.intellij.psi.util;

public class CreateClassUtil {
  public static com.intellij.psi.PsiClass createClassNamed(java.lang.String p0, java.lang.String p1, com.intellij.psi.PsiDirectory p2) { return null; }
  /** Creates the class from the file template; the stand-in host has no templates, so none is created. */
  public static com.intellij.psi.PsiClass createClassNamed(String className, java.util.Properties properties, String templateName, com.intellij.psi.PsiDirectory directory) { return null; }
  /** The package part of a qualified name ("" when there is none). */
  public static String extractPackage(String fqName) {
    int i = fqName.lastIndexOf('.');
    return i == -1 ? "" : fqName.substring(0, i);
  }
  /** The short name part of a qualified name. */
  public static String extractClassName(String fqName) {
    return fqName.substring(fqName.lastIndexOf('.') + 1);
  }
  /** The package and the name joined by a dot (the name alone when the package is empty). */
  public static String makeFQName(String aPackage, String className) {
    return aPackage == null || aPackage.length() == 0 ? className : aPackage + "." + className;
  }
}
