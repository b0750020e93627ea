// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.LangDataKeys.
package com.intellij.openapi.actionSystem;

public interface LangDataKeys {
  DataKey<com.intellij.openapi.module.Module> MODULE_CONTEXT = DataKey.create("context.module");
  DataKey<com.intellij.psi.PsiElement> PSI_ELEMENT = DataKey.create("psi.Element");
  DataKey<com.intellij.ide.IdeView> IDE_VIEW = DataKey.create("IDEView");
  DataKey<com.intellij.psi.PsiFile> PSI_FILE = DataKey.create("psi.File");
  DataKey<com.intellij.openapi.module.Module> MODULE = DataKey.create("module");
}
