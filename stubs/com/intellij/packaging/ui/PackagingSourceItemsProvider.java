// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.PackagingSourceItemsProvider.
package com.intellij.packaging.ui;

public class PackagingSourceItemsProvider {
  public java.util.Collection<? extends com.intellij.packaging.ui.PackagingSourceItem> getSourceItems(com.intellij.packaging.ui.ArtifactEditorContext editorContext, com.intellij.packaging.artifacts.Artifact artifact, com.intellij.packaging.ui.PackagingSourceItem parent) { return null; }
}
