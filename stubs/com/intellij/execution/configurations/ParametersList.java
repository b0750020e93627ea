// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ParametersList.
package com.intellij.execution.configurations;

public class ParametersList {
  private final java.util.List<String> myParameters = new java.util.ArrayList<String>();
  public void add(String parameter) {
    myParameters.add(parameter);
  }
  /**
   * Adds each whitespace-separated word of the text.
   */
  public void addParametersString(String parameters) {
    if (parameters == null) return;
    for (String parameter : parameters.trim().split("\\s+")) {
      if (!parameter.isEmpty()) myParameters.add(parameter);
    }
  }
  public java.util.List<String> getList() {
    return myParameters;
  }
  public void addAll(java.util.ArrayList p0) { }
  public java.lang.String getParametersString() { return null; }
  public String[] getArray() {
    return myParameters.toArray(new String[myParameters.size()]);
  }
}
