/*
 * Presents a local Java EE server, started by a script, to the IDE as one process. It reuses the
 * startup handler's process and command line, and it relays that handler's start and text events
 * through a listener registered in the constructor. Lifecycle bookkeeping is passed to a shared
 * helper. Both destroy and detach end in destroyProcessImpl, which either kills the process tree
 * or calls the subclass's shutdown(). When the startup script exits once the server is up, that OS
 * exit is ignored, and terminate() or terminateAndNotify() end the handler instead.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.KillableProcess;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;

import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;

public abstract class LocalJavaeeServerProcessHandler extends OSProcessHandler
  implements J2EEProcess, KillableProcess {
  private final static Logger LOG = Logger.getInstance("#com.intellij.javaee.run.execution.LocalJavaeeServerProcessHandler");
  protected final OSProcessHandler myStartupHandler;
  protected final J2EEProcessHandlerHelper myHelper;
  /**
   * True only while this handler's own startNotify() runs, so the listener can tell events it
   * triggered from events the startup handler raised by itself.
   */
  private boolean myIsInsideStartNotification = false;
  /**
   * When true, the startup process ending does not mean the server has stopped.
   */
  protected final boolean myStartupScriptTerminatesAfterServerStartup;

  public LocalJavaeeServerProcessHandler(final J2EEServerInstance serverInstance,
                                         final OSProcessHandler startupHandler,
                                         CommonStrategy runConfiguration, final boolean startupScriptTerminatesAfterServerStartup) {
    super(startupHandler.getProcess(), startupHandler.getCommandLine());
    myStartupScriptTerminatesAfterServerStartup = startupScriptTerminatesAfterServerStartup;
    myHelper = new J2EEProcessHandlerHelper(serverInstance, runConfiguration, this);
    myStartupHandler = startupHandler;
    // Forwards events of the startup process to this handler, unless they come from our own startNotify()
    ProcessAdapter baseProcessListener = new ProcessAdapter() {
      public void startNotified(final ProcessEvent event) {
        // startNotify() below starts the startup handler, which calls back here. Skipping that
        // callback keeps super.startNotify() and myHelper.startNotify() from running twice.
        if (myIsInsideStartNotification) return;
        LocalJavaeeServerProcessHandler.super.startNotify();
        myHelper.startNotify();
      }

      public void processTerminated(final ProcessEvent event) {
        // The listener detaches itself after the first termination event.
        myStartupHandler.removeProcessListener(this);
        // onBaseProcessTerminated is deferred to the application's event queue rather than run on
        // the thread that reports termination.
        ApplicationManager.getApplication().invokeLater(
          new Runnable() {
            public void run() {
              onBaseProcessTerminated();
            }
          }
        );
      }

      public void onTextAvailable(ProcessEvent event, Key outputType) {
        // During our own startNotify(), SYSTEM-type text from the startup handler is dropped,
        // while stdout and stderr still pass through.
        if (myIsInsideStartNotification && ProcessOutputTypes.SYSTEM.equals(outputType)) return;
        notifyTextAvailable(event.getText(), outputType);
      }
    };
    myStartupHandler.addProcessListener(baseProcessListener);
  }

  public boolean detachIsDefault() {
    return false;
  }

  /**
   * Goes through detachProcess, and detachProcessImpl calls destroyProcessImpl, so destroying and
   * detaching both shut the server down.
   */
  public void destroyProcess() {
    detachProcess();
  }

  protected abstract void onBaseProcessTerminated();

  public abstract void shutdown();

  protected void onOSProcessTerminated(final int exitCode) {
    // The startup script exiting is expected here, so neither the helper nor the handler is marked
    // terminated. terminate() does that later.
    if (myStartupScriptTerminatesAfterServerStartup) return;
    myHelper.onTerminated(exitCode);
    super.onOSProcessTerminated(exitCode);
  }

  public void terminate() {
    myHelper.onTerminated(0);
    // Termination is notified only when onOSProcessTerminated suppressed it; otherwise the OS exit
    // already did so.
    if (myStartupScriptTerminatesAfterServerStartup) notifyProcessTerminated(0);
  }

  /**
   * Empty readers mean this handler reads no streams itself. Output reaches it only through the
   * listener on the startup handler.
   */
  protected Reader createProcessOutReader() {
    return new StringReader("");
  }

  protected Reader createProcessErrReader() {
    return new StringReader("");
  }

  public void terminateAndNotify() {
    myHelper.onTerminated(0);
    notifyProcessTerminated(0);
  }

  public void started() {
    notifyTextAvailable(J2EEBundle.message("message.text.connected.to.server") + "\n", ProcessOutputTypes.STDOUT);
  }

  public CommonStrategy getCommonStrategy() {
    return myHelper.getStrategy();
  }

  public void invokeTerminate() {
    myStartupHandler.destroyProcess();
  }

  public boolean canKillProcess() {
    // Killing is offered only while the startup process is alive and its exit would mean the
    // server has stopped.
    return !myStartupScriptTerminatesAfterServerStartup &&
           myStartupHandler != null && !myStartupHandler.isProcessTerminated();
  }

  public void killProcess() {
    killProcessTree(myStartupHandler.getProcess());
  }

  public void startNotify() {
    myIsInsideStartNotification = true;
    try {
      super.startNotify();
      myStartupHandler.startNotify();
      myHelper.startNotify();
    }
    finally {
      // Reset in finally so that an exception during start cannot leave events suppressed.
      myIsInsideStartNotification = false;
    }
  }

  protected void destroyProcessImpl() {
    LOG.debug("shutting down server");
    // Read before myHelper.destroy(), so the kill-or-shutdown choice reflects the state at the
    // moment destruction was requested.
    final boolean starting = myHelper.getServerInstance().isStarting();
    myHelper.destroy();
    // Example: if the integration asks to kill on destroy while starting and the server is still
    // starting, the process tree is killed; otherwise, such as a running server, the subclass's
    // shutdown() is used.
    if (myHelper.getServerInstance().getIntegration().isKillOnDestroyWhileStarting() && starting) killProcess();
    else shutdown();
  }

  protected void detachProcessImpl() {
    destroyProcessImpl();
  }

  public J2EEServerInstance getServerInstance() {
    return myHelper.getServerInstance();
  }

  public Charset getCharset() {
    return myStartupHandler.getCharset();
  }
}
