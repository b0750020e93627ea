// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.psi.PropertiesFile.
package com.intellij.lang.properties.psi;

public interface PropertiesFile {
  java.util.List<com.intellij.lang.properties.IProperty> getProperties();
}
