/*
 * Checks several parts of server-run wiring. The execution result offers a toggle whose selection
 * sets UPDATE_ON_FRAME_DEACTIVATION in the configuration's settings bean. Exactly one updater
 * provider is registered, together with the app-server data source provider factory. The first
 * toolbar action of the local run state is a group.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.j2ee.openapi.impl.AppServerIntegrationDataSourceProviderFactory;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.dataSource.DataSourceProviderFactory;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.execution.update.JavaeeApplicationUpdaterProvider;
import com.intellij.javaee.run.execution.update.RunningApplicationUpdaterProvider;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.Test;

import java.io.OutputStream;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ServerRunJobsTest {
  /**
   * A process handler whose methods do nothing, enough to build an execution result and ask for an
   * updater.
   */
  private static class Handler extends ProcessHandler {
    protected void destroyProcessImpl() {
    }

    protected void detachProcessImpl() {
    }

    public boolean detachIsDefault() {
      return false;
    }

    public OutputStream getProcessInput() {
      return null;
    }
  }

  @Test
  void serverRunOffersBuildOnFrameDeactivationToggle() {
    final CommonStrategy configuration = new CommonStrategy("server", Dom.of(AppServerIntegration.class, Map.of()), Dom.of(Project.class, Map.of()), null,
                                                            Dom.of(ServerModel.class, Map.of()), true, (JavaCommandLineStartupPolicy)null);
    final DefaultExecutionResult result = new ExecutionHelper(configuration).createExecutionResult(new Handler(), null,
                                                                                               Dom.of(Executor.class, Map.of()));
    // The toggle is searched among all actions, not taken by position, so the check holds wherever
    // it sits.
    ToggleBuildOnFrameDeactivationAction toggle = null;
    for (AnAction action : result.getActions()) {
      if (action instanceof ToggleBuildOnFrameDeactivationAction) toggle = (ToggleBuildOnFrameDeactivationAction)action;
    }
    assertNotNull(toggle);
    // A null event is enough; the selection is written straight into the configuration's settings
    // bean.
    toggle.setSelected(null, true);
    assertTrue(configuration.getSettingsBean().UPDATE_ON_FRAME_DEACTIVATION);
  }

  @Test
  void updaterProviderAndDataSourceProviderFactoryAreRegistered() {
    final RunningApplicationUpdaterProvider[] providers = Extensions.getExtensions(RunningApplicationUpdaterProvider.EP_NAME);
    // Exactly one provider must be registered, and it must be the Java EE one.
    assertEquals(1, providers.length);
    assertInstanceOf(JavaeeApplicationUpdaterProvider.class, providers[0]);
    // only a Java EE server process is updated
    assertNull(providers[0].createUpdater(Dom.of(Project.class, Map.of()), new Handler()));

    assertInstanceOf(AppServerIntegrationDataSourceProviderFactory.class, DataSourceProviderFactory.getInstance());
    // An unknown server name gives no provider instead of an exception.
    assertNull(DataSourceProviderFactory.getInstance().getDataSourceProvider("No Such Server"));
  }

  @Test
  void localServerRunToolbarIsTheDescriptorsGroup() {
    // All constructor and createActions arguments are null; only the type of the first action is
    // checked.
    final AnAction[] actions = new JavaCommandLineLocalState(null, null, null, null, null).createActions(null, null, null);
    assertInstanceOf(ActionGroup.class, actions[0]);
  }
}
