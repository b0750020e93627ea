// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.ConsoleViewContentType.
package com.intellij.execution.ui;

/** The kind of a text printed to a console view (normal output, error, user input). */
public class ConsoleViewContentType {
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
  public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
  public static final ConsoleViewContentType USER_INPUT = new ConsoleViewContentType("USER_INPUT");

  private final String myName;

  public ConsoleViewContentType(String name) {
    myName = name;
  }

  public String toString() {
    return myName;
  }
}
