/*
 * Wraps a plain console and adds a deployment view, placing both as tabs in the runner layout of
 * an application server run. The constructor creates the deployment view through the project's
 * deployment manager and ties its disposal to this console. buildUi puts the output console in the
 * centre and the deployment view on the left of the same window, then registers this console as
 * the value for JavaeeConsoleView.KEY. registerConsoleView is static and takes any
 * JavaeeConsoleView, so it relies on no state of this class.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ExecutionConsoleEx;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ide.impl.TypeSafeDataProviderAdapter;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.ConsoleViewWrapper;
import com.intellij.javaee.run.execution.JavaeeConsoleView;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.content.Content;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeConsoleViewImpl extends ConsoleViewWrapper implements ExecutionConsoleEx, JavaeeConsoleView {
  @NonNls private static final String CONSOLE_VIEW_ID = "Output";
  @NonNls private static final String DEPLOYMENT_VIEW_ID = "Deployment";

  private final DeploymentViewEx myDeploymentView;
  private final AppServerIntegration myIntegration;
  private final J2EEServerInstance myServerInstance;
  private final Executor myExecutor;
  private final ProcessHandler myProcessHandler;

  public JavaeeConsoleViewImpl(final Project project,
                               final CommonStrategy commonStrategy,
                               final J2EEServerInstance serverInstance,
                               final Executor executor,
                               final ConsoleView plainConsole,
                               final ProcessHandler processHandler) {
    super(plainConsole);

    myProcessHandler = processHandler;
    myIntegration = commonStrategy.getIntegration();
    myServerInstance = serverInstance;
    myExecutor = executor;

    myDeploymentView = DeploymentManagerEx.getInstanceEx(project).createDeploymentView(myIntegration, commonStrategy, serverInstance);
    // Registering with Disposer disposes the deployment view together with this console.
    Disposer.register(this, myDeploymentView);
  }

  @Override
  public void buildUi(final RunnerLayoutUi layoutUi) {
    // Debug runs use window id 1 and content id ConsoleContent; every other executor uses window 0
    // and Output, so the default run executor gets window 0.
    final boolean isDebug = myExecutor.getId().equals(DefaultDebugExecutor.EXECUTOR_ID);
    final int windowId = isDebug ? 1 : 0;

    layoutUi.getDefaults().initTabDefaults(windowId, J2EEBundle.message("run.tab.title.server"), myIntegration.getIcon());

    final Content consoleView = layoutUi
        .createContent(isDebug ? "ConsoleContent" : CONSOLE_VIEW_ID, getComponent(), J2EEBundle.message("run.tab.title.output"), null, getPreferredFocusableComponent());
    // Console actions are bound to the wrapped console component, with "unknown" passed as the
    // action place.
    consoleView.setActions(new DefaultActionGroup(createConsoleActions()), "unknown", getComponent());
    layoutUi.addContent(consoleView, windowId, PlaceInGrid.center, false);
    consoleView.setCloseable(false);

    // The deployment tab has no focus component, so the console remains the preferred focus
    // target.
    final Content deploymentView = layoutUi
            .createContent(DEPLOYMENT_VIEW_ID, myDeploymentView.getComponent(), J2EEBundle.message("run.tab.title.deployment"), null, null);
    deploymentView.setActions(myDeploymentView.createActionGroup(), "unknown", myDeploymentView.getComponent());
    deploymentView.setCloseable(false);
    layoutUi.addContent(deploymentView, windowId, PlaceInGrid.left, false);

    // Lets the user move the console and deployment contents around the grid.
    layoutUi.getOptions().setMoveToGridActionEnabled(true);
    registerConsoleView(layoutUi, this);
  }

  public static void registerConsoleView(final RunnerLayoutUi layoutUi, final JavaeeConsoleView consoleView) {
    // The provider answers only JavaeeConsoleView.KEY and leaves the sink untouched for any other
    // key, so other data providers can still supply those.
    layoutUi.getContentManager().addDataProvider(new TypeSafeDataProviderAdapter(new TypeSafeDataProvider() {
      public void calcData(final DataKey key, final DataSink sink) {
        if (key.equals(JavaeeConsoleView.KEY)) {
          sink.put(JavaeeConsoleView.KEY, consoleView);
        }
      }
    }));

    final J2EEServerInstance serverInstance = consoleView.getServerInstance();
    // Only a DefaultServerInstance adds extra content to the layout; a null instance fails the
    // instanceof check and is skipped.
    if (serverInstance instanceof DefaultServerInstance) {
      ((DefaultServerInstance)serverInstance).registerAdditionalContent(layoutUi);
    }
  }

  @Override
  @NotNull
  public String getExecutionConsoleId() {
    // A fixed id that is the same for every instance.
    return "JAVAEE_CONSOLE";
  }

  @Override
  public JComponent getPreferredFocusableComponent(){
    // The wrapped console component is both the displayed content and the focus target.
    return getComponent();
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  @Override
  public DeploymentView getDeploymentView() {
    return myDeploymentView;
  }

  @Override
  public J2EEServerInstance getServerInstance() {
    return myServerInstance;
  }

  public AppServerIntegration getIntegration() {
    return myIntegration;
  }
}
