// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.GeneralCommandLine.
package com.intellij.execution.configurations;

public class GeneralCommandLine {
  private String myExePath;
  private final java.util.List<String> myParameters = new java.util.ArrayList<String>();
  private java.io.File myWorkDirectory;
  private java.util.Map<String, String> myEnvParams;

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

  public void setEnvParams(java.util.Map<String, String> envParams) {
    myEnvParams = envParams;
  }

  /** Starts the executable with the parameters, in the work directory, with the environment added. */
  public Process createProcess() throws com.intellij.execution.ExecutionException {
    final java.util.List<String> command = new java.util.ArrayList<String>();
    // A null path makes ProcessBuilder throw NullPointerException; the host reports
    // ExecutionException.
    command.add(myExePath);
    command.addAll(myParameters);
    final ProcessBuilder builder = new ProcessBuilder(command).directory(myWorkDirectory);
    if (myEnvParams != null) builder.environment().putAll(myEnvParams);
    try {
      return builder.start();
    }
    catch (java.io.IOException e) {
      throw new com.intellij.execution.ExecutionException(e);
    }
  }
}
