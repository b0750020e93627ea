// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PropertiesComponent.
package com.intellij.ide.util;

/**
 * An interface in this stub, whereas IntelliJ's PropertiesComponent is an abstract class.
 */
public interface PropertiesComponent {
  default boolean getBoolean(String name, boolean defaultValue) { final String value = getValue(name); return value == null ? defaultValue : Boolean.parseBoolean(value); }
  static PropertiesComponent getInstance() {
    return com.intellij.openapi.components.ServiceManager.getService(PropertiesComponent.class);
  }
  String getValue(String name);
  void setValue(String name, String value);
  static PropertiesComponent getInstance(com.intellij.openapi.project.Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, PropertiesComponent.class);
  }
  default boolean isValueSet(String name) { return getValue(name) != null; }
  default boolean isTrueValue(String name) { return Boolean.parseBoolean(getValue(name)); }
}
