/*
 * Runs the JavaeeAdmin operations through a vendor-specific agent proxy built in the constructor
 * from a list of library files. start passes the connection settings and subclass init parameters
 * to the agent and routes its log output and update notifications back. Each deployment action
 * goes through a DeploymentJob. The job resolves a deployment name, records which model it belongs
 * to, and has the agent report statuses by name and string. These are mapped back to the model and
 * a DeploymentStatus before reaching the caller's callback.
 */
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.AgentProxyFactory;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeAgentAdminServerBase extends JavaeeAdminServerBase {

  private final static Logger LOG = Logger.getInstance("#" + JavaeeAgentAdminServerBase.class.getName());

  /**
   * Translates the status strings the agent reports into DeploymentStatus; a string missing from
   * this map reaches the callback as null.
   */
  private final static Map<String, DeploymentStatus> WRAPPED_NAME_2_STATUS = new HashMap<String, DeploymentStatus>();

  static {
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_ACTIVATING.getName(), DeploymentStatus.ACTIVATING);
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_FAILED.getName(), DeploymentStatus.FAILED);
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_UNKNOWN.getName(), DeploymentStatus.UNKNOWN);
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_NOT_DEPLOYED.getName(), DeploymentStatus.NOT_DEPLOYED);
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_DEPLOYED.getName(), DeploymentStatus.DEPLOYED);
  }

  private final VendorSpecificAgent myAgentProxy;

  /**
   * Lets agent callbacks, which carry only a deployment name, be mapped back to the model that
   * started the action; a later action with the same name replaces the entry.
   */
  private final Map<String, DeploymentModel> myDeploymentName2Model = new HashMap<String, DeploymentModel>();

  protected JavaeeAgentAdminServerBase(
    AgentProxyFactory agentProxyFactory,
    List<File> instanceLibraries,
    List<Class<?>> commonJarClasses,
    String specificsRuntimeModuleName,
    String specificsBuildJarPath,
    String agentClassName
  ) throws Exception {
    // Agent classpath: the instance libraries first, then the jar or class directory holding each
    // common class.
    final List<File> libraries = new ArrayList<File>();
    libraries.addAll(instanceLibraries);
    for (Class<?> clazz : commonJarClasses) {
      libraries.add(new File(PathUtil.getJarPathForClass(clazz)));
    }

    // Where this subclass's classes are loaded from; its parent directory is taken as the
    // directory holding all plugins.
    final File plugin = new File(PathUtil.getJarPathForClass(getClass()));

    final String allPluginsDir = plugin.getParent();
    // A directory means unpacked classes, so the specifics module is a sibling directory;
    // otherwise it is a jar. For example, with plugin /p/plugins/x.jar, the specifics path is
    // specificsBuildJarPath resolved under /p/plugins, with separators converted for the platform.
    if (plugin.isDirectory()) {
      File specificsModule = new File(allPluginsDir, specificsRuntimeModuleName);
      libraries.add(specificsModule);      
    } else {
      final File specificsDir = new File(allPluginsDir, FileUtil.toSystemDependentName(specificsBuildJarPath));
      libraries.add(specificsDir);
    }

    myAgentProxy = agentProxyFactory.createProxy(libraries, agentClassName);
  }

  public void start(String host, int port, String username, String password, final DeploymentStatusUpdater deploymentStatusUpdater) throws Exception {
    // Stored first so subclass getters already return these settings inside setupInitParameters.
    super.start(host, port, username, password, deploymentStatusUpdater);

    final ParametersMap initParameters = new ParametersMapImpl();
    setupInitParameters(initParameters);

    // Agent log messages go to this class's logger, and its update notifications go to the updater
    // passed to start.
    myAgentProxy.init(host, port, username, password, initParameters, new AgentCallback() {
      public void debugEx(Exception e) {
        LOG.debug(e);
      }

      public void errorEx(Exception e) {
        LOG.error(e);
      }

      public void debug(String msg) {
        LOG.debug(msg);
      }

      public void error(String msg) {
        LOG.error(msg);
      }

      public void fireUpdateDeploymentStatus() {
        deploymentStatusUpdater.updateDeploymentStatus();
      }
    });
  }

  /**
   * Hook for extra agent init parameters; the default adds none.
   */
  protected void setupInitParameters(ParametersMap initParameters) {
  }

  public void shutdown() {
    myAgentProxy.destroy();
  }

  public boolean doConnect() {
    return myAgentProxy.connect(); 
  }

  public void doDisconnect() {
    myAgentProxy.disconnect();
  }

  public void startDeploy(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback) {
    // Setup or agent failures during deploy are reported as FAILED, while undeploy and
    // status-update failures are reported as UNKNOWN.
    new DeploymentJob() {
      protected void doJob(String deploymentName, DeploymentModel deployment, File deploymentFile, AgentDeploymentCallback callback) throws Exception {
        final ParametersMap deployParameters = new ParametersMapImpl();
        setupDeployParameters(deployment, deploymentFile, deployParameters);

        myAgentProxy.startDeploy(deploymentName, deploymentFile, deployParameters, callback);
      }
    }.perform(deployment, deploymentFile, DeploymentStatus.FAILED, callback);
  }

  /**
   * An exception thrown here is caught by perform and reported as FAILED.
   */
  protected abstract void setupDeployParameters(DeploymentModel deployment, File deploymentFile, final ParametersMap deployParameters) throws Exception;

  public void startUndeploy(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback) {
    new DeploymentJob() {
      protected void doJob(String deploymentName, DeploymentModel deployment, File deploymentFile, AgentDeploymentCallback callback) {
        myAgentProxy.startUndeploy(deploymentName, callback);
      }
    }.perform(deployment, deploymentFile, DeploymentStatus.UNKNOWN, callback);
  }

  public void startUpdateDeploymentStatus(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback) {
    new DeploymentJob() {
      protected void doJob(String deploymentName, DeploymentModel deployment, File deploymentFile, AgentDeploymentCallback callback) {
        myAgentProxy.updateDeploymentStatus(deploymentName, callback);
      }
    }.perform(deployment, deploymentFile, DeploymentStatus.UNKNOWN, callback);
  }

  /**
   * The name keys myDeploymentName2Model and is what the agent reports back; throwing makes
   * perform report statusOnError.
   */
  @NotNull
  protected abstract String getDeploymentName(DeploymentModel deployment, File deploymentFile) throws Exception;


  private abstract class DeploymentJob {
    public void perform(DeploymentModel deployment, File deploymentFile, DeploymentStatus statusOnError, final JavaeeAdminCallback callback) {
      try {
        final String deploymentName = getDeploymentName(deployment, deploymentFile);
        // Recorded before doJob, so a status reported by the agent during or after the call can
        // find the model.
        myDeploymentName2Model.put(deploymentName, deployment);

        doJob(
          deploymentName,
          deployment,
          deploymentFile,
          new AgentDeploymentCallback() {
            public void setDeploymentStatus(String deploymentName, String status) {
              // A name this server never recorded yields a null model.
              callback.setDeploymentStatus(myDeploymentName2Model.get(deploymentName), WRAPPED_NAME_2_STATUS.get(status));
            }
          }
        );
      }
      catch (Exception e) {
        // Any exception from name lookup, parameter setup or the agent call is reported at once,
        // on the calling thread, with the status chosen by the action.
        callback.setDeploymentStatus(deployment, statusOnError);
        LOG.error(e);
      }
    }

    protected abstract void doJob(String deploymentName, DeploymentModel deployment, File deploymentFile, AgentDeploymentCallback callback) throws Exception;
  }
}
