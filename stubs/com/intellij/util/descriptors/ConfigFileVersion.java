// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileVersion.
package com.intellij.util.descriptors;

public class ConfigFileVersion {
  private final String myName;
  private final String myTemplateName;

  public ConfigFileVersion(String name, String templateName) {
    myName = name;
    myTemplateName = templateName;
  }

  public String getName() {
    return myName;
  }

  public String getTemplateName() {
    return myTemplateName;
  }
}
