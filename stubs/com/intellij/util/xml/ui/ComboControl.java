// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.ComboControl.
package com.intellij.util.xml.ui;

public interface ComboControl {
  /** The items the factory gives, each with its text. */
  static com.intellij.openapi.util.Factory<java.util.List<com.intellij.openapi.util.Pair<String, javax.swing.Icon>>> createPresentationFunction(
    final com.intellij.openapi.util.Factory<java.util.Collection<? extends Object>> variantFactory) {
    return () -> {
      java.util.List<com.intellij.openapi.util.Pair<String, javax.swing.Icon>> result = new java.util.ArrayList<>();
      for (Object o : variantFactory.create()) result.add(com.intellij.openapi.util.Pair.create(String.valueOf(o), (javax.swing.Icon)null));
      return result;
    };
  }
}
