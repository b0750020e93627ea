// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetConfiguration.
package com.intellij.facet;

public interface FacetConfiguration {
  /**
   * Here these default to no tabs and no stored state; the IDE requires implementing them.
   */
  default com.intellij.facet.ui.FacetEditorTab[] createEditorTabs(com.intellij.facet.ui.FacetEditorContext editorContext,
                                                                  com.intellij.facet.ui.FacetValidatorsManager validatorsManager) {
    return new com.intellij.facet.ui.FacetEditorTab[0];
  }

  default void readExternal(org.jdom.Element element) throws com.intellij.openapi.util.InvalidDataException {
  }

  default void writeExternal(org.jdom.Element element) throws com.intellij.openapi.util.WriteExternalException {
  }
}
