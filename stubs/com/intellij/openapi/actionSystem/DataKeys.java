// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataKeys.
package com.intellij.openapi.actionSystem;

public interface DataKeys {
  DataKey<com.intellij.ide.DeleteProvider> DELETE_ELEMENT_PROVIDER = DataKey.create("deleteElementProvider");
  DataKey<String> HELP_ID = DataKey.create("helpId");
  DataKey<com.intellij.openapi.project.Project> PROJECT = DataKey.create("project");
  DataKey<com.intellij.openapi.module.Module> MODULE = DataKey.create("module");
  DataKey<com.intellij.psi.PsiElement> PSI_ELEMENT = DataKey.create("psi.Element");
  DataKey<com.intellij.ide.IdeView> IDE_VIEW = DataKey.create("IDEView");
}
