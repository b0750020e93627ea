// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.references.CreatePropertyFix.
package com.intellij.lang.properties.references;

public class CreatePropertyFix implements com.intellij.codeInspection.LocalQuickFix {
  private final String myKey;
  /**
   * The element and the files are ignored here; the host's fix uses them when adding the key.
   */
  public CreatePropertyFix(com.intellij.psi.PsiElement element, String key, java.util.List<com.intellij.lang.properties.psi.PropertiesFile> propertiesFiles) { myKey = key; }
  public String getName() { return "Create property '" + myKey + "'"; }
  public String getFamilyName() { return "Create property"; }
  /** The stand-in host has no properties files to add the key to. */
  public void applyFix(com.intellij.openapi.project.Project project, com.intellij.codeInspection.ProblemDescriptor descriptor) { }
}
