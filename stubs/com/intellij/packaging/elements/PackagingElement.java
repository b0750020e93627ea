// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElement.
package com.intellij.packaging.elements;

public interface PackagingElement<S> {
  PackagingElement[] EMPTY_ARRAY = new PackagingElement[0];

  PackagingElementType getType();

  default com.intellij.packaging.ui.PackagingElementPresentation createPresentation(com.intellij.packaging.ui.ArtifactEditorContext context) { return null; }

  default S getState() { return null; }

  default void loadState(S state) { }

  /**
   * Compares by identity here; the IDE's elements compare content, so equal duplicates merge.
   */
  default boolean isEqualTo(PackagingElement<?> element) { return this == element; }

  default PackagingElementOutputKind getFilesKind(PackagingElementResolvingContext context) { return PackagingElementOutputKind.OTHER; }
}
