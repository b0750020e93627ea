// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ModuleSettings.
package com.intellij.conversion;

public interface ModuleSettings {
  String getModuleName();
  java.io.File getModuleFile();
  /** The component element with this name in the module file, or null. */
  org.jdom.Element getComponentElement(String componentName);
  /** The facet elements of this type in the FacetManager component. */
  java.util.Collection<? extends org.jdom.Element> getFacetElements(String facetTypeId);
  String expandPath(String path);
  java.util.Collection<java.io.File> getContentRoots();
  java.util.Collection<java.io.File> getSourceRoots(boolean includeTests);
}
