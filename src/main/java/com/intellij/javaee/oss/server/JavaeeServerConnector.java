/*
 * Tracks a server connection through the STARTING, RUNNING, STOPPING and STOPPED states, with the
 * protocol itself left to the subclass's doConnect and doDisconnect. Both connect and isConnected
 * go through checkConnect. It pings the server and, under a lock, runs doConnect only while the
 * state is STARTING. On success it posts a started event to the listeners later on the
 * application's event queue. Process termination, shutdown and a failed remote connect all call
 * disconnect, which moves the state to STOPPING. The next failed ping then sets the state to
 * STOPPED.
 */
package com.intellij.javaee.oss.server;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.DefaultJ2EEServerEvent;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.openapi.application.ApplicationManager;

public abstract class JavaeeServerConnector extends DefaultServerInstance {

  private JavaeeServerState myState = JavaeeServerState.STARTING;
  private final Object myConnectingLock = new Object();

  public JavaeeServerConnector(CommonModel runConfiguration) {
    super((runConfiguration));
  }

  public void start(ProcessHandler processHandler) {
    super.start(processHandler);
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(ProcessEvent event) {
        disconnect();
      }
    });
  }

  @Override
  public final boolean connect() throws Exception {
    // Local servers are only checked; a remote attempt that fails is also torn down.
    return getCommonModel().isLocal() ? initConnect() : connectRemote();
  }

  private boolean connectRemote() throws Exception {
    boolean result = false;

    try {
      result = initConnect();
      return result;
    }
    finally {
      // result is still false when initConnect throws, so disconnect runs in that case too.
      if (!result) {
        disconnect();
      }
    }
  }

  protected boolean initConnect() throws Exception {
    return checkConnect();
  }

  protected boolean ping() {
    return super.isConnected();
  }

  private boolean checkConnect() {
    // In STARTING a failed ping just returns false, so later polls can retry.
    if (!ping()) {
      if (isStopping()) {
        myState = JavaeeServerState.STOPPED;
      }
      return false;
    }
    
    synchronized (myConnectingLock) {
      switch(myState) {
        case RUNNING: return true;
        case STOPPED: return false;
        // While stopping, a successful ping still counts as connected, and no reconnect is tried.
        case STOPPING: return true;
        // Reached only in STARTING; the state becomes RUNNING only if doConnect succeeds.
        default: if (!doConnect()) {
          return false;
        }
        myState = JavaeeServerState.RUNNING;
      }
    }

    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        // The state may have changed before this queued task runs.
        if (!isRunning()) return;
        
        fireServerListeners(new DefaultJ2EEServerEvent(true, false));
      }
    });
    return true;
  }

  protected abstract boolean doConnect();
  protected abstract void doDisconnect();

  public final boolean isConnected() {
    return checkConnect();
  }

  public final void shutdown() {
    notifyBeforeDisconnect();
    disconnect();

    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        fireServerListeners(new DefaultJ2EEServerEvent(false, true));
      }
    });
  }

  @Override
  public final boolean isStopped() {
    return super.isStopped() || myState == JavaeeServerState.STOPPED;
  }

  public final boolean isStarting() {
    return myState == JavaeeServerState.STARTING;
  }

  protected final boolean isRunning() {
    return myState == JavaeeServerState.RUNNING;
  }
  
  private boolean isStopping() {
    return myState == JavaeeServerState.STOPPING;
  }

  public void disconnect() {
    synchronized (myConnectingLock) {
      // Keeps doDisconnect from running again once the state is STOPPING or STOPPED.
      if (isStopped() || isStopping()) return;

      doDisconnect();
      myState = JavaeeServerState.STOPPING;
    }
  }
}
