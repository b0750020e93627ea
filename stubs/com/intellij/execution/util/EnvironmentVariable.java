// Stand-in for the host IDE (not rebuilt): com.intellij.execution.util.EnvironmentVariable.
package com.intellij.execution.util;

public class EnvironmentVariable {
  private final String myName;
  private final String myValue;

  public EnvironmentVariable(String name, String value) {
    myName = name;
    myValue = value;
  }

  public String getName() {
    return myName;
  }

  public String getValue() {
    return myValue;
  }
}
