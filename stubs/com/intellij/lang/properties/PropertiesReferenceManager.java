// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.PropertiesReferenceManager.
package com.intellij.lang.properties;

public interface PropertiesReferenceManager {
  static PropertiesReferenceManager getInstance(com.intellij.openapi.project.Project project) { return com.intellij.openapi.components.impl.EmptyServices.create(PropertiesReferenceManager.class); }
  void processAllPropertiesFiles(PropertiesFileProcessor processor);
}
