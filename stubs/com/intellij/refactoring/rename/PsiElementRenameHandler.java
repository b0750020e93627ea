// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.PsiElementRenameHandler.
package com.intellij.refactoring.rename;

public interface PsiElementRenameHandler {
  com.intellij.openapi.actionSystem.DataKey<String> DEFAULT_NAME = com.intellij.openapi.actionSystem.DataKey.create("DEFAULT_NAME");
}
