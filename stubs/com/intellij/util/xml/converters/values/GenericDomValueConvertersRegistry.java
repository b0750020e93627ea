// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry.
package com.intellij.util.xml.converters.values;

public interface GenericDomValueConvertersRegistry {
  /**
   * Supplies a converter for the values whose type and element its condition accepts.
   */
  interface Provider {
    com.intellij.util.xml.Converter getConverter();

    com.intellij.openapi.util.Condition<com.intellij.openapi.util.Pair<com.intellij.psi.PsiType, com.intellij.util.xml.GenericDomValue>> getCondition();
  }
}
