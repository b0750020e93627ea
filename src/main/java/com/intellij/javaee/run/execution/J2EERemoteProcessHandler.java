/*
 * Presents a connection to a remote application server as a process handler with no local process,
 * leaving connection tracking to J2EEProcessHandlerHelper; stopping it detaches rather than
 * killing anything.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import java.io.OutputStream;

public class J2EERemoteProcessHandler extends ProcessHandler implements J2EEProcess {
  private final J2EEProcessHandlerHelper myHelper;

  public J2EERemoteProcessHandler(final J2EEServerInstance serverInstance, CommonStrategy configurationRunConfiguration) {
    myHelper = new J2EEProcessHandlerHelper(serverInstance, configurationRunConfiguration, this);
  }

  public void startNotify() {
    super.startNotify();
    myHelper.startNotify();
  }

  public void invokeTerminate() {
    notifyProcessDetached();
  }

  /**
   * Destroying behaves exactly like detaching.
   */
  protected void destroyProcessImpl() {
    detachProcessImpl();
  }

  /**
   * Shuts the server instance down, sets DETACHED so the ping loop exits without calling
   * terminate, runs the helper's one-time cleanup and then reports the detach.
   */
  protected void detachProcessImpl() {
    myHelper.destroy();
    myHelper.disconnect();
    myHelper.onTerminated(0);
    notifyProcessDetached();
  }


  public boolean detachIsDefault() {
    return true;
  }

  /**
   * Returns null, so there is no process input to write to.
   */
  public OutputStream getProcessInput() {
    return null;
  }

  public J2EEServerInstance getServerInstance() {
    return myHelper.getServerInstance();
  }

  public void terminate() {
    notifyProcessDetached();
  }

  public void started() {
    notifyTextAvailable(J2EEBundle.message("message.text.connected.to.server") + "\n", ProcessOutputTypes.STDOUT);
  }

  public CommonStrategy getCommonStrategy() {
    return myHelper.getStrategy();
  }
}
