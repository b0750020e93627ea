// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.CommandLineBuilder.
package com.intellij.execution.configurations;

public interface CommandLineBuilder {
  /** The java command of the JDK (the running one when none is set): VM parameters, class path, main class, program parameters; with the environment. */
  static GeneralCommandLine createFromJavaParameters(JavaParameters parameters) {
    // This stub sets no work directory, while the host passes it on.
    final com.intellij.openapi.projectRoots.Sdk jdk = parameters.getJdk();
    final String home = jdk != null && jdk.getHomePath() != null ? jdk.getHomePath() : System.getProperty("java.home");
    final GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.setExePath(new java.io.File(new java.io.File(home, "bin"), "java").getPath());
    commandLine.addParameters(parameters.getVMParametersList().getList());
    commandLine.addParameter("-cp");
    commandLine.addParameter(parameters.getClassPath().getPathsString());
    commandLine.addParameter(parameters.getMainClass());
    commandLine.addParameters(parameters.getProgramParametersList().getList());
    commandLine.setEnvParams(parameters.getEnv());
    return commandLine;
  }
}
