// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.OSProcessHandler.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Watches an OS process: once start is notified, its output and error streams are read line by
 * line into text events, and its exit ends the handler.
 */
public class OSProcessHandler extends ProcessHandler {
  private final Process myProcess;
  private final String myCommandLine;

  public OSProcessHandler(Process process, String commandLine) {
    myProcess = process;
    myCommandLine = commandLine;
  }

  public Process getProcess() {
    return myProcess;
  }

  public String getCommandLine() {
    return myCommandLine;
  }

  public void startNotify() {
    super.startNotify();
    final Thread out = readInBackground(createProcessOutReader(), ProcessOutputTypes.STDOUT);
    final Thread err = readInBackground(createProcessErrReader(), ProcessOutputTypes.STDERR);
    final Thread waiter = new Thread(new Runnable() {
      public void run() {
        try {
          final int exitCode = myProcess.waitFor();
          out.join();
          err.join();
          onOSProcessTerminated(exitCode);
        }
        catch (InterruptedException ignored) {
        }
      }
    }, "process waiter: " + myCommandLine);
    waiter.setDaemon(true);
    waiter.start();
  }

  private Thread readInBackground(final Reader reader, final Key outputType) {
    final Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          final BufferedReader lines = new BufferedReader(reader);
          String line;
          while ((line = lines.readLine()) != null) {
            notifyTextAvailable(line + "\n", outputType);
          }
        }
        catch (IOException ignored) {
        }
      }
    }, "process reader: " + myCommandLine);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  protected void onOSProcessTerminated(int exitCode) {
    notifyProcessTerminated(exitCode);
  }

  protected Reader createProcessOutReader() {
    return new InputStreamReader(myProcess.getInputStream());
  }

  protected Reader createProcessErrReader() {
    return new InputStreamReader(myProcess.getErrorStream());
  }

  protected void destroyProcessImpl() {
    myProcess.destroy();
  }

  protected void detachProcessImpl() {
    notifyProcessDetached();
  }

  public boolean detachIsDefault() {
    return false;
  }

  public OutputStream getProcessInput() {
    return myProcess.getOutputStream();
  }
  public java.nio.charset.Charset getCharset() { return null; }
  /** Kills the process and the processes it started. */
  protected void killProcessTree(Process process) {
    process.descendants().forEach(ProcessHandle::destroyForcibly);
    process.destroyForcibly();
  }
}
