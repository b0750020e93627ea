/*
 * Connects to a WebLogic domain over JMX and deploys, undeploys and reports the status of
 * applications on either a single server or a cluster, chosen in init. doConnect runs
 * initConnection, which connects the domain runtime connector, fetches its root MBean and then
 * lets the chosen TargetTypeBehavior find the server or cluster runtimes. The deploy, undeploy and
 * status requests each run inside an anonymous DeploymentJob that reports its result through
 * setDeploymentStatus. Undeploy first removes the application through the deployer runtime MBean,
 * then undeploys any matching modules still listed by the WebLogic deployment manager.
 */
package com.intellij.javaee.weblogic.agent;

import com.intellij.javaee.oss.admin.DeploymentStatusWrapper;
import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.SimpleAgentBase;
import com.intellij.javaee.oss.agent.SimpleAgentException;
import com.intellij.javaee.util.ILogger;
import com.intellij.javaee.weblogic.agent.version9.NewDeployerHelperWL9;
import com.intellij.javaee.weblogic.agent.version9.WeblogicJMXConnector;
import com.intellij.javaee.weblogic.agent.version9.mbeansModel.ClusterWL9MBean;
import com.intellij.javaee.weblogic.agent.version9.mbeansModel.ServerWL9MBean;
import com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime.ApplicationRuntimeWL9MBean;
import com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime.ComponentRuntimeWL9MBean;
import com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime.DeployerRuntimeWL9MBean;
import com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime.DeploymentTaskRuntimeWL9MBean;
import com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime.DomainRuntimeServiceWL9MBean;
import com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime.ServerRuntimeWL9MBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.JMException;

import weblogic.deploy.api.spi.WebLogicDeploymentManager;
import weblogic.deploy.api.tools.SessionHelper;

public class WebLogicAgent9 extends SimpleAgentBase {
  /**
   * Compared exactly, case included, with the status string of the finished deploy task; any other
   * value counts as failure.
   */
  private static final String DEPLOY_SUCCESSFUL = "deploy Successful";
  private static final String REMOVE_SUCCESSFUL = "remove Successful";

  private static final String PROTOCOL = "t3";
  private static final String STAGING_MODE = "stage";

  /**
   * Module types queried one by one during undeploy to gather every module ID matching the
   * deployment name.
   */
  static final List<ModuleType> MODULE_TYPES = Arrays.asList(
    ModuleType.WAR, ModuleType.EAR, ModuleType.RAR, ModuleType.EJB, ModuleType.CAR
  );

  /**
   * Order sets the priority used when merging cluster results: a later index wins. A status
   * missing from this list has index -1 and never replaces the running result.
   */
  private static final List<DeploymentStatusWrapper> STATUS_BY_PRIORITY = Arrays.asList(
    DeploymentStatusWrapper.STATUS_DEPLOYED,
    DeploymentStatusWrapper.STATUS_NOT_DEPLOYED,
    DeploymentStatusWrapper.STATUS_FAILED
  );

  /**
   * These two flags, together with the null checks in initConnection, let a retry after a partial
   * failure skip the steps that already succeeded.
   */
  private boolean myDomainJmxConnected = false;
  private boolean myTypeBehaviorConnected = false;

  private WeblogicJMXConnector<DomainRuntimeServiceWL9MBean> myDomainServiceConnector = WeblogicJMXConnector.createDomainRuntimeConnector();

  private WebLogicTargetType myTargetType;
  TargetTypeBehavior myTypeBehavior;

  private boolean myTestDomainOnly;
  private DomainRuntimeServiceWL9MBean myDomainRuntimeService;
  private NewDeployerHelperWL9 myDeployerHelperWL9;

  private WebLogicDeploymentManager myDeployManager = null;

  /**
   * Once true, initConnection returns at once without touching the connectors again.
   */
  private boolean myConnectionInitialized = false;

  @Override
  public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
    super.init(host, port, username, password, initParameters, callback);
    // Enum.valueOf throws if "target.type" is absent or names no constant, so init fails before
    // any connection is tried.
    myTargetType = WebLogicTargetType.valueOf(getInitParameters().get("target.type"));
    // A missing parameter or any text other than "true", ignoring case, gives false.
    myTestDomainOnly = Boolean.valueOf(getInitParameters().get("test.domain.only")).booleanValue();

    // Any target type other than TYPE_SERVER gets cluster behavior.
    myTypeBehavior = myTargetType == WebLogicTargetType.TYPE_SERVER ?
      (TargetTypeBehavior)new ServerTypeBehavior() :
      new ClusterTypeBehavior();

    // Each init call replaces the connector with a fresh, unconnected one.
    myDomainServiceConnector = WeblogicJMXConnector.createDomainRuntimeConnector();

    myExtension.init(this);
  }

  @Override
  protected boolean doConnect() throws IOException, SimpleAgentException, JMException {
    if (!initConnection()) {
      return false;
    }
    // In domain-only mode a working domain connection is enough; otherwise the target must report
    // a non-null state, which the cluster behavior always does.
    return myTestDomainOnly || getState() != null;
  }

  public void connectBean(WeblogicJMXConnector<?> connector) throws IOException {
    connector.connect(getHost(), getPort(), getUsername(), getPassword());
  }

  public DomainRuntimeServiceWL9MBean getDomainRuntimeService() {
    return myDomainRuntimeService;
  }

  public ILogger getAgentLog() {
    return super.getLog();
  }

  /**
   * Steps run in a fixed order because each needs the previous one: connector, root MBean, target
   * behavior, deployer helper. In domain-only mode it returns before the behavior is connected and
   * without setting myConnectionInitialized, so later calls pass through the guarded steps again.
   * SecurityException is rethrown as SimpleAgentException.
   */
  private boolean initConnection() throws SimpleAgentException, IOException, JMException {
    try {
      if (myConnectionInitialized) {
        return true;
      }

      if (!myDomainJmxConnected) {
        connectBean(myDomainServiceConnector);
        myDomainJmxConnected = true;
      }

      if (myDomainRuntimeService == null) {
        myDomainRuntimeService = myDomainServiceConnector.createRootMBean();
      }
      if (myTestDomainOnly) {
        return true;
      }

      if (!myTypeBehaviorConnected) {
        // A false result (server or cluster not found) leaves the flag unset, so the next connect
        // attempt tries again.
        if (!myTypeBehavior.connect()) {
          return false;
        }
        myTypeBehaviorConnected = true;
      }

      // The helper is only created for a remote server, where startDeploy uploads files before
      // deploying them.
      if (isRemote() && myDeployerHelperWL9 == null) {
        myDeployerHelperWL9 = new NewDeployerHelperWL9();
      }

      myConnectionInitialized = true;
      return true;
    } catch (SecurityException e) {
      throw new SimpleAgentException(e);
    }
  }

  private String getState() throws IOException, JMException {
    return myTypeBehavior.getState();
  }

  private boolean isRemote() {
    // A missing "is.local" parameter parses as false, so the agent treats the server as remote by
    // default.
    return !Boolean.parseBoolean(getInitParameters().get("is.local"));
  }

  /**
   * Only the domain connector is disconnected; an IOException from it is ignored.
   */
  public void destroy() {
    try {
      myDomainServiceConnector.disconnect();
    } catch (IOException e) {
    }
  }

  public void startDeploy(final String deploymentName, final File source, final ParametersMap deployParameters, AgentDeploymentCallback callback) {
    new DeploymentJob(this, deploymentName, callback) {
      @Override
      protected Void doJob() throws IOException, JMException, SimpleAgentException {
        String sourcePath = source.getPath();

        boolean asLibrary = Boolean.parseBoolean(deployParameters.get("as.library"));
        // Libraries never take a plan, and an empty plan path is treated the same as no plan.
        String planPath = asLibrary ? null : deployParameters.get("plan");
        if (planPath != null && planPath.length() == 0) {
          planPath = null;
        }

        // On a remote server the local paths mean nothing there, so source and plan are uploaded
        // and the paths returned by the upload are deployed instead.
        if (WebLogicAgent9.this.isRemote()) {
          sourcePath = myDeployerHelperWL9.uploadSource(getAdminUrl(), getUsername(), getPassword(), sourcePath, deploymentName);
          if (planPath != null) {
            planPath = myDeployerHelperWL9.uploadSource(getAdminUrl(), getUsername(), getPassword(), planPath, deploymentName);
          }
        }

        DeploymentTaskRuntimeWL9MBean task = getDeployerRuntime().deploy(
          sourcePath,
          deploymentName,
          getTarget(),
          asLibrary,
          planPath
        );
        // Blocks until the deploy task ends so its final status string can be checked.
        task.waitFor();
        setDeploymentStatus(DEPLOY_SUCCESSFUL.equals(task.getStatus()) ?
                            DeploymentStatusWrapper.STATUS_DEPLOYED : getFailStatus());
        return null;
      }

      // Status reported when the deploy task does not end with DEPLOY_SUCCESSFUL.
      protected DeploymentStatusWrapper getFailStatus() {
        return DeploymentStatusWrapper.STATUS_FAILED;
      }
    }.perform();
  }

  public String getAdminUrl() {
    return WebLogicAgentUtil.createAdminUrl(getHost(), getPort());
  }

  /**
   * Returns the staging directory of the configured server only when its staging mode is "stage";
   * returns null when the server is not found or uses another mode.
   */
  public String getStagingDir() throws IOException, JMException {
    ServerWL9MBean server = myDomainRuntimeService.getDomainConfiguration().findServerByName(getInitParameters().get("server.name"));
    if (server != null && server.getStagingMode().equals(STAGING_MODE)) {
      return server.getStagingDir();
    }
    return null;
  }

  /**
   * Created on first use over the t3 protocol and cached for every later undeploy.
   */
  final WebLogicDeploymentManager getDeployManager() throws DeploymentManagerCreationException {
    if (myDeployManager == null) {
      myDeployManager = SessionHelper.getRemoteDeploymentManager(
        PROTOCOL, getHost(), Integer.toString(getPort()), getUsername(), getPassword()
      );
    }
    return myDeployManager;
  }

  public void startUndeploy(final String deploymentName, AgentDeploymentCallback callback) {
    new DeploymentJob(this, deploymentName, callback) {
      @Override
      protected Void doJob() throws IOException, JMException, SimpleAgentException {
        // If no targeted server hosts the application, the job reports NOT_DEPLOYED without
        // issuing a remove.
        if (!myTypeBehavior.isExist(deploymentName)) {
          setDeploymentStatus(DeploymentStatusWrapper.STATUS_NOT_DEPLOYED);
          return null;
        }

        DeploymentTaskRuntimeWL9MBean task = getDeployerRuntime().remove(deploymentName, getTarget());
        task.waitFor();
        // A failed remove task reports UNKNOWN and skips the deployment manager phase.
        if (!REMOVE_SUCCESSFUL.equals(task.getStatus())) {
          setDeploymentStatus(getFailStatus());
          return null;
        }

        try {
          // This local variable shadows the field of the same name; it holds the cached manager
          // from getDeployManager.
          WebLogicDeploymentManager myDeployManager = getDeployManager();
          final Set<TargetModuleID> modulesToUndeploy = new HashSet<TargetModuleID>();
          // Module IDs are matched against the deployment name ignoring case, over every target
          // the manager knows. The set drops duplicates when the same ID appears under more than
          // one module type.
          for (ModuleType moduleType: MODULE_TYPES) {
            TargetModuleID[] ids = myDeployManager.getAvailableModules(moduleType, myDeployManager.getTargets());
            if (ids == null) continue;
            for (TargetModuleID nextTarget : ids) {
              if (deploymentName.equalsIgnoreCase(nextTarget.getModuleID())) {
                modulesToUndeploy.add(nextTarget);
              }
            }
          }

          // Nothing left for the deployment manager means the remove above was enough.
          if (modulesToUndeploy.isEmpty()) {
            setDeploymentStatus(DeploymentStatusWrapper.STATUS_NOT_DEPLOYED);
            return null;
          }

          // Iterates over an array copy because the listeners remove entries from the set, which
          // would break iteration over the set itself.
          for (TargetModuleID module: modulesToUndeploy.toArray(new TargetModuleID[0])) {
            ProgressObject progress = myDeployManager.undeploy(new TargetModuleID[] {module});
            // doJob returns without waiting; the final status comes from these listeners.
            // NOT_DEPLOYED is reported only when the last module completes, for example after both
            // of two matching modules finish, while any failure reports UNKNOWN.
            progress.addProgressListener(new ProgressListener() {
              public void handleProgressEvent(ProgressEvent event) {
                StateType state = event.getDeploymentStatus().getState();
                if (state == StateType.COMPLETED) {
                  modulesToUndeploy.remove(event.getTargetModuleID());
                  if (modulesToUndeploy.isEmpty()) {
                    setDeploymentStatus(DeploymentStatusWrapper.STATUS_NOT_DEPLOYED);
                  }
                }
                else if (state == StateType.FAILED) {
                  setDeploymentStatus(getFailStatus());
                }
              }
            });
          }
          return null;

        } catch (TargetException e) {
          throw new SimpleAgentException(e);
        } catch (DeploymentManagerCreationException e) {
          throw new SimpleAgentException(e);
        } catch (IllegalStateException e) {
          throw new SimpleAgentException(e);
        }
      }

      protected DeploymentStatusWrapper getFailStatus() {
        return DeploymentStatusWrapper.STATUS_UNKNOWN;
      }
    }.perform();
  }

  public void updateDeploymentStatus(final String deploymentName, AgentDeploymentCallback callback) {
    new DeploymentJob(this, deploymentName, callback) {
      @Override
      protected Void doJob() throws IOException, JMException, SimpleAgentException {
        setDeploymentStatus(myTypeBehavior.getDeploymentStatus(deploymentName));
        return null;
      }

      protected DeploymentStatusWrapper getFailStatus() {
        return DeploymentStatusWrapper.STATUS_UNKNOWN;
      }
    }.perform();
  }

  /**
   * Navigates from the domain runtime service on every call, so initConnection must already have
   * set myDomainRuntimeService.
   */
  final DeployerRuntimeWL9MBean getDeployerRuntime() throws IOException, JMException {
    return myDomainRuntimeService.getDomainRuntime().getDeployerRuntime();
  }

  /**
   * Target name comes from "server.name" for a server target and from "cluster.name" otherwise.
   */
  final WebLogicTarget getTarget() {
    ParametersMap initParams = getInitParameters();
    return new WebLogicTarget(
      myTargetType,
      initParams.get(myTargetType == WebLogicTargetType.TYPE_SERVER ? "server.name" : "cluster.name")
    );
  }

  /**
   * A missing application gives NOT_DEPLOYED; an application with no components, or with any
   * component whose deployment state is not 2, gives FAILED; otherwise DEPLOYED.
   */
  private static DeploymentStatusWrapper doGetDeploymentStatusOnServer(String deploymentName, ServerRuntimeWL9MBean serverRuntime)
    throws IOException, JMException {
    ApplicationRuntimeWL9MBean applicationRuntime = serverRuntime.findApplicationRuntimeByName(deploymentName);
    if (applicationRuntime == null) {
      return DeploymentStatusWrapper.STATUS_NOT_DEPLOYED;
    }
    ComponentRuntimeWL9MBean[] componentRuntimes = applicationRuntime.getComponentRuntimes();
    if (componentRuntimes.length == 0) {
      return DeploymentStatusWrapper.STATUS_FAILED;
    }

    for (ComponentRuntimeWL9MBean componentRuntime : componentRuntimes) {
      if (componentRuntime.isWebAppComponent()) {
        //noinspection ResultOfMethodCallIgnored
        componentRuntime.getContextRoot();
      }
      if (componentRuntime.getDeploymentState() != 2) {
        return DeploymentStatusWrapper.STATUS_FAILED;
      }
    }
    return DeploymentStatusWrapper.STATUS_DEPLOYED;
  }

  /**
   * This agent works through startDeploy, startUndeploy and updateDeploymentStatus; these base
   * hooks throw UnsupportedOperationException if called.
   */
  protected void doDeploy(String deploymentName, File source, ParametersMap deployParameters) throws IOException, JMException, SimpleAgentException {
    throw new UnsupportedOperationException();
  }

  protected void doUndeploy(String deploymentName) throws IOException, JMException, SimpleAgentException {
    throw new UnsupportedOperationException();
  }

  protected boolean doIsDeployed(String deploymentName) throws IOException, JMException, SimpleAgentException {
    throw new UnsupportedOperationException();
  }

  /**
   * Hides whether the target is one server or a cluster. connect must succeed before the other
   * methods, since they read runtimes that connect stores.
   */
  interface TargetTypeBehavior {
    boolean isExist(String deploymentName) throws IOException, JMException;
    String getState() throws IOException, JMException;

    boolean connect() throws IOException, JMException;
    DeploymentStatusWrapper getDeploymentStatus(String deploymentName) throws IOException, JMException;
  }

  private class ServerTypeBehavior implements TargetTypeBehavior {
    private ServerRuntimeWL9MBean myServerRuntime;

    /**
     * Looks up the runtime of the configured server; a null result makes connect return false and
     * logs the name.
     */
    public boolean connect() throws IOException, JMException {
      String serverName = getInitParameters().get("server.name");
      myServerRuntime = myDomainRuntimeService.findServerRuntimeByName(serverName);

      boolean result = myServerRuntime != null;
      if (!result) {
        getLog().debug("Server not found: " + serverName);
      }
      return result;
    }

    public boolean isExist(String deploymentName) throws IOException, JMException {
      return myServerRuntime.findApplicationRuntimeByName(deploymentName) != null;
    }

    public String getState() throws IOException, JMException {
      return myServerRuntime.getState();
    }

    public DeploymentStatusWrapper getDeploymentStatus(String deploymentName) throws IOException, JMException {
      return doGetDeploymentStatusOnServer(deploymentName, myServerRuntime);
    }
  }

  private class ClusterTypeBehavior implements TargetTypeBehavior {
    private static final String CLUSTER_STATE = "CONNECTED";
    private final List<ServerRuntimeWL9MBean> myServerRuntimes = new ArrayList<ServerRuntimeWL9MBean>();
    private ClusterWL9MBean myCluster;

    /**
     * The cluster is found once and cached; member servers without a runtime are skipped, and
     * connect succeeds only if at least one runtime is found.
     */
    public boolean connect() throws IOException, JMException {
      if (myCluster == null) {
        myCluster = findCluster();
        if (myCluster == null) return false;
      }

      for (ServerWL9MBean server : myCluster.getServers()) {
        ServerRuntimeWL9MBean serverRuntime = myDomainRuntimeService.findServerRuntimeByName(server.getName());
        if (serverRuntime != null) {
          myServerRuntimes.add(serverRuntime);
        }
      }

      boolean hasRuntimes = !myServerRuntimes.isEmpty();
      if (!hasRuntimes) {
        getLog().debug("No server runtimes found at the cluster");
      }
      return hasRuntimes;
    }

    /**
     * Matches the configured name against each cluster's name exactly, case included; returns null
     * and logs when none matches.
     */
    private ClusterWL9MBean findCluster() throws IOException, JMException {
      String clusterName = getInitParameters().get("cluster.name");
      for (ClusterWL9MBean cluster : myDomainRuntimeService.getDomainConfiguration().getClusters()) {
        if (clusterName.equals(cluster.getName())) {
          return cluster;
        }
      }
      getLog().debug("Cluster not found: " + clusterName);
      return null;
    }

    /**
     * True as soon as any member server hosts the application.
     */
    public boolean isExist(String deploymentName) throws IOException, JMException {
      for (ServerRuntimeWL9MBean serverRuntime : myServerRuntimes) {
        if (serverRuntime.findApplicationRuntimeByName(deploymentName) != null) {
          return true;
        }
      }
      return false;
    }

    /**
     * A fixed non-null value, so doConnect's state check always passes for clusters.
     */
    public String getState() {
      return CLUSTER_STATE;
    }

    /**
     * Starts at DEPLOYED and keeps the highest-priority status from any server. For example, with
     * results DEPLOYED, NOT_DEPLOYED and DEPLOYED, NOT_DEPLOYED (index 1) beats DEPLOYED (index 0)
     * and is returned.
     */
    public DeploymentStatusWrapper getDeploymentStatus(String deploymentName) throws IOException, JMException {
      DeploymentStatusWrapper result = DeploymentStatusWrapper.STATUS_DEPLOYED;
      for (ServerRuntimeWL9MBean serverRuntime : myServerRuntimes) {
        DeploymentStatusWrapper statusOnServer = doGetDeploymentStatusOnServer(deploymentName, serverRuntime);
        if (STATUS_BY_PRIORITY.indexOf(statusOnServer) > STATUS_BY_PRIORITY.indexOf(result)) {
          result = statusOnServer;
        }
      }
      return result;
    }
  }

  /**
   * Created with the agent; init hands it the agent by calling myExtension.init(this).
   */
  private final WebLogicAgent9ExtensionImpl myExtension = new WebLogicAgent9ExtensionImpl();

  public WebLogicAgent9Extension getExtension() {
    return myExtension;
  }
}
