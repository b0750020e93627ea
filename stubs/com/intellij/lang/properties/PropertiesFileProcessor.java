// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.PropertiesFileProcessor.
package com.intellij.lang.properties;

public abstract class PropertiesFileProcessor {
  public abstract boolean process(String baseName, com.intellij.lang.properties.psi.PropertiesFile propertiesFile);
}
