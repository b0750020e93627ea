// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.CompositePackagingElement.
package com.intellij.packaging.elements;

public interface CompositePackagingElement<S> extends PackagingElement<S> {
  String getName();

  java.util.List<PackagingElement<?>> getChildren();

  /** The child equal to the given one, else the given one, added. */
  default <T extends PackagingElement<?>> T addOrFindChild(T child) {
    for (PackagingElement<?> element : getChildren()) {
      if (element.isEqualTo(child)) {
        @SuppressWarnings("unchecked") final T found = (T)element;
        return found;
      }
    }
    getChildren().add(child);
    return child;
  }

  default void removeChild(PackagingElement<?> child) { getChildren().remove(child); }

  default void addOrFindChildren(java.util.Collection<? extends PackagingElement<?>> children) {
    for (PackagingElement<?> child : children) addOrFindChild(child);
  }
}
