/*
 * Finds running application-server instances and their process handlers among the project's
 * running processes, and reports whether a debugger session is attached to, or paused in, a given
 * process. Debugger state is read on the UI thread through Checker, whose doCheck subclasses
 * override to add conditions.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.debugger.DebuggerManager;
import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.RunAppServerInstanceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.GuiUtils;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.Nullable;

public class RunAppServerInstanceManagerImpl extends RunAppServerInstanceManager{
  private final Project myProject;

  RunAppServerInstanceManagerImpl(final Project project) {
    myProject = project;
  }

  @Nullable
  public J2EEServerInstance findInstance(CommonModel configuration) {
    if (configuration == null) return null;
    String name = configuration.getName();
    if (name == null) return null;

    ProcessHandler[] currentProcesses = ExecutionManager.getInstance(myProject).getRunningProcesses();
    J2EEServerInstance terminated = null;
    for (ProcessHandler currentProcess : currentProcesses) {
      if (currentProcess instanceof J2EEProcess) {
        final J2EEServerInstance serverInstance = ((J2EEProcess) currentProcess).getServerInstance();
        if (serverInstance != null && Comparing.equal(serverInstance.getName(), name)) {
          if (!currentProcess.isProcessTerminating() && !currentProcess.isProcessTerminated()) return serverInstance;
          terminated = serverInstance;
        }
      }
    }
    return terminated;
  }

  @Nullable
  public ProcessHandler findHandler(J2EEServerInstance existingInstance) {
    ProcessHandler[] currentProcesses = ExecutionManager.getInstance(myProject).getRunningProcesses();
    for (ProcessHandler currentProcess : currentProcesses) {
      if (currentProcess instanceof J2EEProcess) {
        J2EEServerInstance serverInstance = ((J2EEProcess)currentProcess).getServerInstance();
        if (serverInstance == existingInstance) {
          return currentProcess;
        }
      }
    }
    return null;
  }

  public boolean debuggerIsConnected(final ProcessHandler processHandler) {
    return new Checker().check(processHandler);
  }

  public boolean debuggerIsPaused(final ProcessHandler processHandler) {
    // Requires an attached session, through the base check, that is also paused.
    return new Checker() {
      protected boolean doCheck(final DebuggerSession session) {
        return super.doCheck(session) && session.isPaused();
      }
    }.check(processHandler);
  }

  /**
   * Reports false when the handler has no debug process or no debugger session; otherwise it
   * reports the result of doCheck.
   */
  private class Checker {
    public boolean check(final ProcessHandler processHandler) {
      final Ref<Boolean> result = new Ref<Boolean>(false);
      try {
        Runnable calculableAction = new Runnable() {
          public void run() {
            final DebugProcess debugProcess = DebuggerManager.getInstance(myProject).getDebugProcess(processHandler);
            if (debugProcess == null) return;
            final DebuggerSession session = DebuggerManagerEx.getInstanceEx(myProject).getSession(debugProcess);
            if (session == null) return;
            result.set(doCheck(session));
          }
        };
        // Runs the action directly when already on the UI thread and otherwise waits for it there;
        // an interruption or an exception from the action yields false.
        GuiUtils.runOrInvokeAndWait(calculableAction);
      }
      catch (InterruptedException e) {
        return false;
      }
      catch (InvocationTargetException e) {
        return false;
      }
      return result.get().booleanValue();
    }

    protected boolean doCheck(final DebuggerSession session) {
      return session.isAttached();
    }
  }
}
