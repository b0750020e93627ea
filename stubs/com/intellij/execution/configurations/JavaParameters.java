// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.JavaParameters.
package com.intellij.execution.configurations;

public class JavaParameters implements SimpleJavaParameters {
  private String myMainClass;
  private com.intellij.openapi.projectRoots.Sdk myJdk;
  private final com.intellij.util.PathsList myClassPath = new com.intellij.util.PathsList();
  private final ParametersList myProgramParameters = new ParametersList();
  private final ParametersList myVMParameters = new ParametersList();
  private java.util.Map<String, String> myEnv = new java.util.HashMap<String, String>();
  /**
   * Nothing in this stub reads this flag, so the command line is built the same way whether it is
   * set or not; in the IDE class, setting it makes the classpath be passed indirectly rather than
   * spelled out on the command line.
   */
  private boolean myUseDynamicClasspath;
  public void setMainClass(String mainClass) {
    myMainClass = mainClass;
  }
  public String getMainClass() {
    return myMainClass;
  }
  public void setJdk(com.intellij.openapi.projectRoots.Sdk jdk) {
    myJdk = jdk;
  }
  public com.intellij.openapi.projectRoots.Sdk getJdk() {
    return myJdk;
  }
  public com.intellij.util.PathsList getClassPath() {
    return myClassPath;
  }
  public ParametersList getProgramParametersList() {
    return myProgramParameters;
  }
  public ParametersList getVMParametersList() {
    return myVMParameters;
  }
  public java.util.Map<String, String> getEnv() {
    return myEnv;
  }
  public void setEnv(java.util.Map<String, String> env) {
    myEnv = env;
  }
  public void setUseDynamicClasspath(boolean useDynamicClasspath) {
    myUseDynamicClasspath = useDynamicClasspath;
  }
  /**
   * Starts the JVM of the JDK (the running one when none is set) with these parameters.
   */
  public com.intellij.execution.process.OSProcessHandler createOSProcessHandler() throws com.intellij.execution.ExecutionException {
    final GeneralCommandLine commandLine = CommandLineBuilder.createFromJavaParameters(this);
    return new com.intellij.execution.process.OSProcessHandler(commandLine.createProcess(), commandLine.getCommandLineString());
  }

}
