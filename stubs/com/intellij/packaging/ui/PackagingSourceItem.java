// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.PackagingSourceItem.
package com.intellij.packaging.ui;

public class PackagingSourceItem {
  public com.intellij.packaging.elements.PackagingElementOutputKind getKindOfProducedElements() { return com.intellij.packaging.elements.PackagingElementOutputKind.OTHER; }
  public java.util.List<? extends com.intellij.packaging.elements.PackagingElement<?>> createElements(com.intellij.packaging.ui.ArtifactEditorContext context) { return java.util.Collections.emptyList(); }
  public boolean isProvideElements() { return true; }
}
