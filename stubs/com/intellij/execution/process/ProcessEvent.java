// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ProcessEvent.
package com.intellij.execution.process;

public class ProcessEvent {
  private final ProcessHandler myHandler;
  private final String myText;
  private final int myExitCode;

  public ProcessEvent(ProcessHandler handler) {
    this(handler, null, 0);
  }

  public ProcessEvent(ProcessHandler handler, String text) {
    this(handler, text, 0);
  }

  public ProcessEvent(ProcessHandler handler, String text, int exitCode) {
    myHandler = handler;
    myText = text;
    myExitCode = exitCode;
  }

  public ProcessHandler getProcessHandler() {
    return myHandler;
  }

  public String getText() {
    return myText;
  }

  public int getExitCode() {
    return myExitCode;
  }
}
