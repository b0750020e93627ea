// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElementType.
package com.intellij.packaging.elements;

public interface PackagingElementType<E> {
  java.util.List<PackagingElementType<?>> REGISTERED = new java.util.concurrent.CopyOnWriteArrayList<PackagingElementType<?>>();

  /**
   * The registered (created) instance of the element type class.
   */
  static <T extends PackagingElementType<?>> T getInstance(Class<T> aClass) {
    // IntelliJ looks this up through the extension point.
    for (PackagingElementType<?> type : REGISTERED) {
      if (aClass.isInstance(type)) return aClass.cast(type);
    }
    return null;
  }

  String getId();

  String getPresentableName();

  default javax.swing.Icon getCreateElementIcon() { return null; }
}
