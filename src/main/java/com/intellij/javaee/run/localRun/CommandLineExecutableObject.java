package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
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
    if (myParameters != null && myParameters.trim().length() > 0) {
      result.addAll(splitParameters(myParameters));
    }
    return result;
  }

  private static List<String> splitParameters(String parameters) {
    final List<String> args = new ArrayList<String>();
    final StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean hasToken = false;
    for (char c : parameters.toCharArray()) {
      if (c == '"') {
        inQuotes = !inQuotes;
        hasToken = true;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (hasToken) {
          args.add(current.toString());
          current.setLength(0);
          hasToken = false;
        }
      }
      else {
        current.append(c);
        hasToken = true;
      }
    }
    if (hasToken) {
      args.add(current.toString());
    }
    return args;
  }

  public String getDisplayString() {
    return String.join(" ", getCommandLine());
  }

  public OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> environment) throws ExecutionException {
    final ProcessBuilder builder = new ProcessBuilder(getCommandLine());
    if (workingDirectory != null) {
      builder.directory(new File(workingDirectory));
    }
    builder.environment().putAll(environment);
    try {
      return new OSProcessHandler(builder.start(), getDisplayString());
    }
    catch (IOException e) {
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
