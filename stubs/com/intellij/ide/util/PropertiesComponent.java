// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PropertiesComponent.
package com.intellij.ide.util;

public interface PropertiesComponent {
  static PropertiesComponent getInstance() {
    return com.intellij.openapi.components.ServiceManager.getService(PropertiesComponent.class);
  }
  String getValue(String name);
  void setValue(String name, String value);
}
