/*
 * Runs a script: the fixed command array followed by the program parameter string split into
 * arguments. getCommandLine builds that list, and getDisplayString, getParameters and
 * createProcessHandler all use it, so they agree on what runs. createProcessHandler starts the
 * process with ProcessBuilder in the given folder and environment.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.OSProcessHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A command (a script and its fixed arguments) run with the given program parameters appended.
 */
public class CommandLineExecutableObject implements ExecutableObject {
  private final String[] myCommand;
  private final String myParameters;

  public CommandLineExecutableObject(String[] command, String parameters) {
    myCommand = command;
    myParameters = parameters;
  }

  private List<String> getCommandLine() {
    final List<String> result = new ArrayList<String>(Arrays.asList(myCommand));
    // Null or whitespace-only parameters add nothing, so the command runs as given.
    if (myParameters != null && myParameters.trim().length() > 0) {
      final ParametersList parameters = new ParametersList();
      // Example: command {"run.sh", "start"} with parameters "-debug -port 8000" gives [run.sh,
      // start, -debug, -port, 8000].
      parameters.addParametersString(myParameters);
      result.addAll(parameters.getList());
    }
    return result;
  }

  public String getDisplayString() {
    return String.join(" ", getCommandLine());
  }

  public OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> environment) throws ExecutionException {
    final ProcessBuilder builder = new ProcessBuilder(getCommandLine());
    // Without a folder the child process starts in the current process's working directory.
    if (workingDirectory != null) {
      builder.directory(new File(workingDirectory));
    }
    // Added on top of the inherited environment; a name already present takes the given value.
    builder.environment().putAll(environment);
    try {
      return new OSProcessHandler(builder.start(), getDisplayString());
    }
    catch (IOException e) {
      // A failed start, for example a missing script, is reported as an ExecutionException.
      throw new ExecutionException(e);
    }
  }
  /**
   * The whole command line: the script path first, then its arguments.
   */
  public String[] getParameters() {
    final List<String> commandLine = getCommandLine();
    return commandLine.toArray(new String[commandLine.size()]);
  }
}
