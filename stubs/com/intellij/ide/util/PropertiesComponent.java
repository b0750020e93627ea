// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PropertiesComponent.
package com.intellij.ide.util;

public interface PropertiesComponent {
  default boolean getBoolean(String name, boolean defaultValue) { final String value = getValue(name); return value == null ? defaultValue : Boolean.parseBoolean(value); }
  static PropertiesComponent getInstance() {
    return com.intellij.openapi.components.ServiceManager.getService(PropertiesComponent.class);
  }
  String getValue(String name);
  void setValue(String name, String value);
}
