/*
 * When the IDE frame loses focus, runs the frame-deactivation update policy of each running Java
 * EE server process. A single listener is built in the constructor, added to FrameStateManager by
 * registerCompilers (also reached through setValidator), and removed in disposeComponent. On
 * deactivation it does nothing if the project is disposed or not initialized, a compilation is
 * active, or a modal dialog or modal progress is showing. Otherwise it collects the live J2EE
 * processes and runs each eligible policy with background compilation forced on.
 */
package com.intellij.javaee.make;

import com.intellij.compiler.CompilerWorkspaceConfiguration;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.FrameStateListener;
import com.intellij.ide.FrameStateManager;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.openapi.application.impl.LaterInvocator;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class J2EECompilerManager implements ProjectComponent {

  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.make.J2EECompilerManager");

  private final FrameStateListener myJavaeeCompileRunnable;
  private final Project myProject;

  public J2EECompilerManager(final Project project, final CompilerManager compilerManager) {
    myProject = project;
    // Only deactivation is handled; activation is a no-op.
    myJavaeeCompileRunnable = new FrameStateListener() {
      public void onFrameDeactivated() {
        if (project.isDisposed() || !project.isInitialized()) return;
        final List<J2EEProcess> javaeeProcesses;
        // The checks short-circuit, so the running-process scan happens only when nothing is
        // compiling and nothing modal is open. The assignment inside the condition keeps the list
        // for the call below.
        if (!compilerManager.isCompilationActive() && !LaterInvocator.isInModalContext() &&
            !ProgressManager.getInstance().hasModalProgressIndicator() &&
            !(javaeeProcesses = getActiveJavaeeProcesses(myProject)).isEmpty()) {
          makeJavaeeModules(javaeeProcesses);
        }
      }

      public void onFrameActivated() {
      }
    };
  }

  /**
   * A null project gives an empty list rather than an error.
   */
  private static List<J2EEProcess> getActiveJavaeeProcesses(@Nullable Project project) {
    if (project == null) {
      return Collections.emptyList();
    }
    final List<J2EEProcess> activeProcesses = new ArrayList<J2EEProcess>();
    final ProcessHandler[] processes = ExecutionManager.getInstance(project).getRunningProcesses();
    for (ProcessHandler process : processes) {
      // A process counts only if it is a J2EEProcess whose start has been notified and which is
      // neither terminated nor terminating.
      if (process instanceof J2EEProcess && !process.isProcessTerminated() && !process.isProcessTerminating() && process.isStartNotified()) {
        activeProcesses.add((J2EEProcess)process);
      }
    }
    return activeProcesses;
  }

  /**
   * For each process, the update runs only if the strategy has a policy and that policy accepts
   * the strategy, the process's executor and frame deactivation.
   */
  private void makeJavaeeModules(final List<J2EEProcess> processes) {
    try {
      for (J2EEProcess process : processes) {
        final CommonStrategy strategy = process.getCommonStrategy();
        final UpdatingPolicy policy = strategy.getUpdateOnFrameDeactivationPolicy();
        Executor executor = UpdatingRunningApplicationUtil.getExecutor(process);
        if (policy != null && policy.isAvailableForConfiguration(strategy) && policy.isAvailableForExecutor(executor) &&
            policy.isAvailableOnFrameDeactivation()) {
          final CompilerWorkspaceConfiguration configuration = CompilerWorkspaceConfiguration.getInstance(myProject);
          // The old flag is saved so the finally block can restore it even if runUpdate throws.
          // Setting it to true makes any compile the update triggers run in the background.
          final boolean oldValue = configuration.COMPILE_IN_BACKGROUND;
          try {
            configuration.COMPILE_IN_BACKGROUND = true;
            policy.runUpdate(myProject, null, process.getServerInstance(), (ProcessHandler)process);
          }
          finally {
            configuration.COMPILE_IN_BACKGROUND = oldValue;
          }
        }
      }
    }
    catch (Exception e) {
      // A single try wraps the whole loop, so one failing process is logged and the remaining
      // processes are not updated.
      LOG.error(e);
    }
  }

  /**
   * Only delegates to registerCompilers.
   */
  public void setValidator(CompilerManager compilerManager, FrameStateManager saveAndSyncHandler) {
    registerCompilers(compilerManager, saveAndSyncHandler);
  }

  public void projectClosed() {}

  public void projectOpened() {}

  public void disposeComponent() {
    unregisterCompilers();
  }

  /**
   * Removes the shared listener, skipping the call when no FrameStateManager instance is
   * available.
   */
  public void unregisterCompilers() {
    FrameStateManager saveAndSyncHandler = FrameStateManager.getInstance();
    if (saveAndSyncHandler != null) {
      saveAndSyncHandler.removeListener(myJavaeeCompileRunnable);
    }
  }

  @NonNls
  @NotNull
  public String getComponentName() {
    return "J2EE Compiler";
  }

  public void initComponent() { }

  /**
   * Adds the shared listener; a null manager registers nothing.
   */
  public void registerCompilers(CompilerManager compilerManager, FrameStateManager saveAndSyncHandler) {
    if (saveAndSyncHandler != null) {
      saveAndSyncHandler.addListener(myJavaeeCompileRunnable);
    }
  }

}
