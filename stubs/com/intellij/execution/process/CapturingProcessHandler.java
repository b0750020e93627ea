// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.CapturingProcessHandler.
package com.intellij.execution.process;

public class CapturingProcessHandler {
  private final Process myProcess;

  public CapturingProcessHandler(Process process) {
    myProcess = process;
  }

  /** Waits for the process (at most the timeout, in ms) and collects its output and exit code. */
  public ProcessOutput runProcess(int timeoutInMilliseconds) {
    final ProcessOutput output = new ProcessOutput();
    final Thread err = new Thread(() -> output.appendStderr(read(myProcess.getErrorStream())));
    err.start();
    // Reads stdout to its end before the timeout starts, unlike the IDE.
    output.appendStdout(read(myProcess.getInputStream()));
    try {
      if (!myProcess.waitFor(timeoutInMilliseconds, java.util.concurrent.TimeUnit.MILLISECONDS)) {
        myProcess.destroy();
        output.setTimeout();
      }
      else {
        output.setExitCode(myProcess.exitValue());
      }
      err.join();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return output;
  }

  private static String read(java.io.InputStream stream) {
    try {
      return new String(stream.readAllBytes());
    }
    catch (java.io.IOException e) {
      return "";
    }
  }
}
