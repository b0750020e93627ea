package com.intellij.javaee.run.execution;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;

/**
 * The console of a running app server; found in a data context under KEY.
 */
public interface JavaeeConsoleView extends ConsoleView {
  /**
   * Data providers and readers must both use this constant for the lookup to match.
   */
  DataKey<JavaeeConsoleView> KEY = DataKey.create("JAVAEE_CONSOLE_VIEW");

  J2EEServerInstance getServerInstance();

  com.intellij.execution.process.ProcessHandler getProcessHandler();

  com.intellij.javaee.appServerIntegrations.AppServerIntegration getIntegration();

  com.intellij.javaee.deployment.DeploymentView getDeploymentView();

  /**
   * Lays out the console's tabs in the run window.
   */
  void buildUi(com.intellij.execution.ui.RunnerLayoutUi layoutUi);
}
