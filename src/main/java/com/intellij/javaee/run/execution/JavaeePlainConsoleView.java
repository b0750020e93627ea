/*
 * Wraps a plain text console so that it can serve as a Java EE console view, carrying the server
 * integration, the server instance and the process handler. buildUi lets the wrapped console build
 * its layout first and then registers this view with JavaeeConsoleViewImpl. It adds no console
 * actions of its own and has no deployment view.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.run.configuration.view.JavaeeConsoleViewImpl;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnAction;

import org.jetbrains.annotations.NotNull;

class JavaeePlainConsoleView extends ConsoleViewWrapper implements JavaeeConsoleView {
  private final AppServerIntegration myIntegration;
  private final J2EEServerInstance myServerInstance;
  private final ProcessHandler myProcessHandler;

  public JavaeePlainConsoleView(ConsoleView plainConsole, final AppServerIntegration integration,
                                final J2EEServerInstance serverInstance,
                                final ProcessHandler processHandler) {
    super(plainConsole);
    myIntegration = integration;
    myServerInstance = serverInstance;
    myProcessHandler = processHandler;
  }

  @Override
  public void buildUi(final RunnerLayoutUi layoutUi) {
    super.buildUi(layoutUi);
    JavaeeConsoleViewImpl.registerConsoleView(layoutUi, this);
  }

  @NotNull
  public AnAction[] createConsoleActions() {
     // Offers no console actions.
     return AnAction.EMPTY_ARRAY;
   }

  public AppServerIntegration getIntegration() {
    return myIntegration;
  }

  public J2EEServerInstance getServerInstance() {
    return myServerInstance;
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  public DeploymentView getDeploymentView() {
    // Returns null, so callers must handle a console with no deployment view.
    return null;
  }

}
