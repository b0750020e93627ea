// Stand-in for the host IDE (not rebuilt): com.intellij.lang.refactoring.NamesValidator.
package com.intellij.lang.refactoring;

public interface NamesValidator {
  boolean isKeyword(String name, com.intellij.openapi.project.Project project);

  boolean isIdentifier(String name, com.intellij.openapi.project.Project project);
}
