// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.RunManagerSettings.
package com.intellij.conversion;

public interface RunManagerSettings {
  java.util.Collection<? extends org.jdom.Element> getRunConfigurations();
}
