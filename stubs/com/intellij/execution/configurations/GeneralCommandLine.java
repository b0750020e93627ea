// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.GeneralCommandLine.
package com.intellij.execution.configurations;

public class GeneralCommandLine {
  private String myExePath;
  private final java.util.List<String> myParameters = new java.util.ArrayList<String>();
  private java.io.File myWorkDirectory;

  public void setExePath(String exePath) {
    myExePath = exePath;
  }

  public String getExePath() {
    return myExePath;
  }

  public void addParameter(String parameter) {
    myParameters.add(parameter);
  }

  public void addParameters(java.util.List<String> parameters) {
    myParameters.addAll(parameters);
  }

  public java.util.List<String> getParametersList() {
    return myParameters;
  }

  public void setWorkDirectory(String path) {
    myWorkDirectory = path == null ? null : new java.io.File(path);
  }

  public java.io.File getWorkDirectory() {
    return myWorkDirectory;
  }

  /** The executable and the parameters, space separated; those with spaces are quoted. */
  public String getCommandLineString() {
    final StringBuilder line = new StringBuilder(myExePath == null ? "" : myExePath);
    for (String parameter : myParameters) {
      line.append(' ').append(parameter.contains(" ") ? "\"" + parameter + "\"" : parameter);
    }
    return line.toString();
  }

  public Process createProcess() throws com.intellij.execution.ExecutionException { throw new com.intellij.execution.ExecutionException("no process in the stand-in"); }
}
