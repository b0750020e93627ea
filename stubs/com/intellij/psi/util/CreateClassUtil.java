// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CreateClassUtil.
package com.intellij.psi.util;

public class CreateClassUtil {
  /**
   * Always gives null and creates nothing in this stub, unlike the IDE, which creates the class
   * from the named template.
   */
  public static com.intellij.psi.PsiClass createClassNamed(java.lang.String p0, java.lang.String p1, com.intellij.psi.PsiDirectory p2) { return null; }
  /**
   * Creates the file of the class in the directory from the Java EE file template of that name, NAME and PACKAGE_NAME set
   * from the qualified class name; the class of the file, or null when the file is no Java file.
   */
  public static com.intellij.psi.PsiClass createClassNamed(String className, java.util.Properties properties, String templateName, com.intellij.psi.PsiDirectory directory) {
    final com.intellij.ide.fileTemplates.FileTemplate template = com.intellij.ide.fileTemplates.FileTemplateManager.getInstance().getJ2eeTemplate(templateName);
    if (template == null) throw new com.intellij.util.IncorrectOperationException("No file template " + templateName);
    final java.util.Properties all = new java.util.Properties();
    all.putAll(properties);
    all.setProperty("NAME", extractClassName(className));
    all.setProperty("PACKAGE_NAME", extractPackage(className));
    final com.intellij.psi.PsiElement file;
    try {
      file = com.intellij.ide.fileTemplates.FileTemplateUtil.createFromTemplate(template, extractClassName(className) + ".java", all, directory);
    }
    catch (Exception e) {
      throw new com.intellij.util.IncorrectOperationException(e);
    }
    if (!(file instanceof com.intellij.psi.PsiJavaFile)) return null;
    for (com.intellij.psi.PsiClass aClass : ((com.intellij.psi.PsiJavaFile)file).getClasses()) {
      if (extractClassName(className).equals(aClass.getName())) return aClass;
    }
    return null;
  }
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
