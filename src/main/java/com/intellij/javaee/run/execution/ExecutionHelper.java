/*
 * Drives a Java EE server run configuration held as a CommonStrategy. It creates the server
 * instance and ties deployment and URL tracking to that instance's state changes. It also builds
 * the console and execution result, checks whether configured addresses are taken, and handles a
 * run request for a configuration whose server is already running. createJ2EEInstance registers
 * one-shot ServerStateWaiter listeners on the new instance: on running it deploys all modules,
 * just before disconnect it undeploys the modules not kept, and on disconnect it removes the
 * URL-mapping deployment listener and stops tracking. All other state is read through the wrapped
 * configuration.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.CantRunException;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentManagerImpl;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.view.JavaeeConsoleViewImpl;
import com.intellij.javaee.run.execution.update.SelectUpdatingPolicyDialog;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.serverInstances.J2EEServerEvent;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerStateListener;
import com.intellij.javaee.serverInstances.RunAppServerInstanceManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExecutionHelper {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.execution.ExecutionHelper");

  private final CommonStrategy myConfiguration;

  public ExecutionHelper(CommonStrategy configuration) {
    myConfiguration = configuration;
  }

  public ConsoleView createConsole(J2EEServerInstance instance, ProcessHandler processHandler, Executor executor) {
    // A plain text console is always built first. Without a deployment provider it is wrapped in a
    // JavaeePlainConsoleView; otherwise JavaeeConsoleViewImpl also receives the configuration and
    // executor.
    final ConsoleView plainConsole = TextConsoleBuilderFactory.getInstance().createBuilder(getProject()).getConsole();
    if (myConfiguration.getDeploymentProvider() == null) {
      return new JavaeePlainConsoleView(plainConsole, getIntegration(), instance, processHandler);
    }
    else {
      return new JavaeeConsoleViewImpl(getProject(), myConfiguration, instance, executor, plainConsole, processHandler);
    }
  }

  private J2EEServerInstance createJ2EEInstance() throws ExecutionException {
    // Every listener below is attached to the instance before it is returned to the caller.
    final J2EEServerInstance instance = myConfiguration.createServerInstance();

    if (myConfiguration.getDeploymentProvider() != null) {
      final DeploymentManager deploymentManager = DeploymentManager.getInstance(getProject());
      // Read once here, so both waiters use the provider's answer from the moment the instance was
      // created.
      final boolean needUndeployOnDisconnect = myConfiguration.getDeploymentProvider().isNeedUndeployOnDisconnect();

      new ServerStateWaiter(instance) {
        protected boolean isInState(J2EEServerEvent event) {
          return event.isStateRunning();
        }

        protected void onInState(final J2EEServerInstance instance) {
          // Deployment is posted with invokeLater and skipped if the project has been disposed by
          // the time it runs.
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
              if (getProject().isDisposed())
                return;

              if (needUndeployOnDisconnect)
                deploymentManager.initKeepDeployedAfterDisconnect(instance, myConfiguration);
              deploymentManager.deployAllModules(instance, myConfiguration, false, null);
            }
          });
        }
      };

      if (needUndeployOnDisconnect) {
        new ServerStateWaiter(instance) {
          protected boolean isInState(J2EEServerEvent event) {
            return event.isStateBeforeDisconnect();
          }

          // Unlike deployment, the undeploy runs directly in the listener callback, without
          // invokeLater.
          protected void onInState(J2EEServerInstance instance) {
            deploymentManager.undeployNonKeptModules(instance, myConfiguration);
          }
        };
      }
    }

    final AppServerDeployedFileUrlProvider fileUrlProvider = getIntegration().getDeployedFileUrlProvider();
    // URL tracking is wired only when the integration's provider is an
    // ApplicationServerUrlMapping. The listener passes true only for DEPLOYED; every other status
    // marks the context as not deployed.
    if (fileUrlProvider instanceof ApplicationServerUrlMapping) {
      final ApplicationServerUrlMapping urlMapping = (ApplicationServerUrlMapping) fileUrlProvider;
      urlMapping.startTrackingServerInstance(instance);

      final JavaeeDeploymentListener deploymentListener = new JavaeeDeploymentListener() {
        public void deploymentStatusChanged(DeploymentModel deploymentModel, DeploymentStatus status, CommonModel runConfiguration) {
          urlMapping.updateDeploymentContexts(instance, deploymentModel, status == DeploymentStatus.DEPLOYED);
        }
      };
      final DeploymentManagerEx deploymentManagerEx = DeploymentManagerEx.getInstanceEx(getProject());
      deploymentManagerEx.addDeploymentListener(instance, deploymentListener);

      new ServerStateWaiter(instance) {
        protected boolean isInState(J2EEServerEvent event) {
          return event.isStateDisconnected();
        }

        // Undoes the addDeploymentListener and startTrackingServerInstance calls above, once the
        // instance reports disconnected.
        protected void onInState(J2EEServerInstance instance) {
          deploymentManagerEx.removeDeploymentListener(instance, deploymentListener);
          urlMapping.stopTrackingServerInstance(instance);
        }
      };
    }
    return instance;
  }

  public J2EEServerInstance createServerInstance() throws ExecutionException {
    return createJ2EEInstance();
  }

  /**
   * Each waiter adds one listener to the instance. On the first event that satisfies isInState, it
   * calls onInState and then removes itself, so each action runs at most once per instance. If
   * that state never arrives, the listener stays registered.
   */
  private abstract class ServerStateWaiter {
    public ServerStateWaiter(final J2EEServerInstance instance) {
      instance.addServerListener(new J2EEServerStateListener() {
        public void serverStateChanged(J2EEServerEvent event) {
          if (isInState(event)) {
            onInState(instance);
            instance.removeServerListener(this);
          }
        }
      });
    }

    protected abstract boolean isInState(J2EEServerEvent event);

    protected abstract void onInState(J2EEServerInstance instance);
  }

  public DefaultExecutionResult createExecutionResult(ProcessHandler resultHandler, J2EEServerInstance instance, Executor executor) {
    // The handler is marked to always use the default stopping behaviour. In unit test mode no
    // console is built, and the result is given a null console.
    resultHandler.putUserData(RunContentManagerImpl.ALWAYS_USE_DEFAULT_STOPPING_BEHAVIOUR_KEY, true);
    final ConsoleView javaeeConsole;
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      javaeeConsole = createConsole(instance, resultHandler, executor);
      javaeeConsole.attachToProcess(resultHandler);
    }
    else {
      javaeeConsole = null;
    }
    final List<AnAction> actions = new ArrayList<AnAction>();
    // The toolbar group is looked up by its action id and placed before the
    // build-on-frame-deactivation toggle.
    final AnAction toolbarGroup = ActionManager.getInstance().getAction("JavaeeRunToolWindowToolbar");
    actions.add(toolbarGroup);
    actions.add(new ToggleBuildOnFrameDeactivationAction(myConfiguration));
    return new DefaultExecutionResult(javaeeConsole, resultHandler, actions.toArray(new AnAction[actions.size()]));
  }

  public static LocalJavaeeServerProcessHandler connectToProcess(LocalJavaeeServerProcessHandler resultHandler, J2EEServerInstance instance)
    throws Exception {
    // The instance is started with the handler before connect is called. Any exception from either
    // call propagates unchanged.
    instance.start(resultHandler);
    instance.connect();
    return resultHandler;
  }

  private Project getProject() {
    return myConfiguration.getProject();
  }

  private AppServerIntegration getIntegration() {
    return myConfiguration.getIntegration();
  }

  public void checkAddressesAlreadyInUse() throws CantRunException {
    final List<Pair<String,Integer>> addresses = myConfiguration.getAddressesToCheck();
    for (final Pair<String, Integer> pair : addresses) {
      final String host = pair.getFirst();
      final int port = pair.getSecond();
      final String message = J2EEBundle.message("exception.text.address.is.in.use", (host + ":" + port));
      if ("localhost".equals(host)) {
        try{
          // the port is free if it can be bound
          final ServerSocket serverSocket = new ServerSocket(port);
          try{
            serverSocket.close();
          }
          catch (java.io.IOException e){
            // ignore
          }
        }
        catch (java.io.IOException e){
          LOG.info(e);
          throw new CantRunException(message);
        }
      } else {
        try{
          final Socket socket = new Socket(host, port);
          try{
            socket.close();
          }
          catch (java.io.IOException e){
            // ignore
          }
          // CantRunException is not an IOException, so this throw escapes the catch below and
          // stops the check at the first busy address.
          throw new CantRunException(message);   
        }
        catch (java.io.IOException e){
          // nobody listens there, the address is free
        }
      }
    }
  }

  /**
   * Returns false when there is no live instance to reuse: none found, stopped, no handler, or a
   * handler already terminating or terminated. Otherwise it returns true, even when the user
   * declines or cancels.
   */
  public boolean processRunInstance(@NotNull final Executor executor) {
    final Project project = myConfiguration.getProject();
    final RunAppServerInstanceManager instanceManager = RunAppServerInstanceManager.getInstance(myConfiguration.getProject());
    final J2EEServerInstance instance = instanceManager.findInstance(myConfiguration);
    if (instance == null) return false;

    final ProcessHandler processHandler = instanceManager.findHandler(instance);
    if (instance.isStopped() || processHandler == null || processHandler.isProcessTerminating() || processHandler.isProcessTerminated()) {
      return false;
    }

    final String configuration = myConfiguration.getName();
    final Executor handlerExecutor = UpdatingRunningApplicationUtil.getExecutor(getProject(), processHandler);
    // A different executor than the running one, such as debug versus run, leads to a yes/no
    // restart question. Yes applies the "restart-server" policy, and the method reports true
    // either way.
    if (!executor.equals(handlerExecutor)) {
      final String message = J2EEBundle.message("message.text.run.configuration.already.run.do.you.want.to.restart.in.1",
                                                configuration, executor.getActionName());
      final int answer =
        Messages.showYesNoDialog(project, message, J2EEBundle.message("dialog.title.restart.server"), null);
      if (answer == Messages.YES) {
        final UpdatingPolicy restartPolicy = UpdatingRunningApplicationUtil.findPolicy("restart-server");
        LOG.assertTrue(restartPolicy != null);
        restartPolicy.runUpdate(getProject(), executor, instance, processHandler);
      }
      return true;
    }

    final Collection<? extends UpdatingPolicy> policies = UpdatingRunningApplicationUtil.getAvailablePolicies(executor, myConfiguration,
                                                                                                              false);
    // With the same executor, the available update policies are offered with the configuration's
    // own policy preselected. If there are none, nothing happens and true is still returned. On OK
    // the chosen policy runs and the existing run content is brought to front.
    if (!policies.isEmpty()) {
      final String message = J2EEBundle.message("message.text.run.configuration.already.run", configuration);
      final String title = configuration;
      final SelectUpdatingPolicyDialog dialog =
        new SelectUpdatingPolicyDialog(getProject(), title, message, false, policies, myConfiguration.getUpdatingPolicy());
      dialog.show();
      if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
        dialog.getSelectedPolicy().runUpdate(getProject(), executor, instance, processHandler);
        ExecutionManager.getInstance(getProject()).getContentManager().toFrontRunContent(executor, processHandler);
      }
    }

    return true;
  }
}
