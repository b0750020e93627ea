/*
 * Server instance whose state follows the process handler passed to start: it is connected while
 * the process is alive and stopped once the process has ended. shutdown does not touch the
 * process; it only tells the listeners, first that a disconnect is coming and then that it
 * happened. Errors go to the process's stderr output, and the hooks for extra console content,
 * changed files and script behaviour do nothing here.
 */
package com.intellij.javaee.serverInstances;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server instance that counts as connected while its process runs, and tells its listeners of
 * state changes.
 */
public class DefaultServerInstance implements J2EEServerInstance {
  private final CommonModel myCommonModel;
  /**
   * Copy-on-write so listeners can add or remove themselves while an event is being delivered;
   * each delivery goes over a snapshot.
   */
  private final List<J2EEServerStateListener> myListeners = new CopyOnWriteArrayList<J2EEServerStateListener>();
  private ProcessHandler myProcessHandler;

  public DefaultServerInstance(CommonModel commonModel) {
    myCommonModel = commonModel;
  }

  public void start(ProcessHandler processHandler) {
    // Until this is called, both isConnected and isStopped return false.
    myProcessHandler = processHandler;
  }

  public boolean connect() throws Exception {
    // Opens no connection; the result is just the current process state.
    return isConnected();
  }

  public boolean isConnected() {
    // A process that is still terminating already counts as disconnected.
    return myProcessHandler != null && !myProcessHandler.isProcessTerminating() && !myProcessHandler.isProcessTerminated();
  }

  public boolean isStopped() {
    return myProcessHandler != null && myProcessHandler.isProcessTerminated();
  }

  public boolean isStarting() {
    return false;
  }

  public void shutdown() {
    // Fires two events in order: (false, false), the state before disconnect, then (false, true),
    // disconnected.
    notifyBeforeDisconnect();
    fireServerListeners(new DefaultJ2EEServerEvent(false, true));
  }

  protected void notifyBeforeDisconnect() {
    fireServerListeners(new DefaultJ2EEServerEvent(false, false));
  }

  public void fireServerListeners(J2EEServerEvent event) {
    for (J2EEServerStateListener listener : myListeners) {
      listener.serverStateChanged(event);
    }
  }

  public void addServerListener(J2EEServerStateListener listener) {
    myListeners.add(listener);
  }

  public void removeServerListener(J2EEServerStateListener listener) {
    myListeners.remove(listener);
  }

  public CommonModel getCommonModel() {
    return myCommonModel;
  }

  public AppServerIntegration getIntegration() {
    return myCommonModel.getIntegration();
  }

  public String getName() {
    return myCommonModel.getName();
  }

  /**
   * The error is shown in the server's console.
   */
  public void registerServerError(Exception e) {
    if (myProcessHandler != null) {
      // The message plus a newline is printed as stderr output; before start there is no handler
      // and the error is dropped.
      myProcessHandler.notifyTextAvailable(e.getMessage() + "\n", ProcessOutputTypes.STDERR);
    }
  }

  /**
   * Hook for servers that show more tabs in the run console.
   */
  public void registerAdditionalContent(RunnerLayoutUi layoutUi) {
  }

  /**
   * Hook for servers that pick up the written files themselves.
   */
  public void updateChangedFiles(Set<String> writtenPaths) {
  }

  public boolean isStartupScriptTerminatesAfterServerStartup(ExecutableObject startupScript) {
    return false;
  }
}
