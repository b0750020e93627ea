// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.PropertiesUtil.
package com.intellij.lang.properties;

public class PropertiesUtil {
  /** The properties with the key in the project's properties files: none, the host's property index is not rebuilt. */
  public static java.util.List<IProperty> findPropertiesByKey(com.intellij.openapi.project.Project project, String key) { return java.util.Collections.emptyList(); }
}
