/*
 * Tracks a deployment status for each pair of deployment source and run configuration, together
 * with a flag saying whether that deployment should stay on the server after disconnecting.
 * Listeners are registered per server instance and are notified when a status changes. Deploying,
 * undeploying and status refreshes are delegated to the configuration's DeploymentProvider.
 * deployModules can first make the deployed artifacts and deploys only when that make succeeds.
 * Run configurations are cast to CommonStrategy in several methods, so those methods require that
 * type.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.debugger.ui.HotSwapUI;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.deployment.DeploymentViewImpl;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileStatusNotification;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentManagerImpl extends DeploymentManagerEx {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.openapi.impl.JspDeploymentManagerImpl");

  private final Project myProject;
  /**
   * Keyed by deployment source plus configuration rather than by DeploymentModel, so model objects
   * with an equal source share one entry. Entries are created lazily and nothing here ever removes
   * them.
   */
  private final Map<Pair<DeploymentSource, CommonModel>,DeploymentData> myDeploymentKey2Data = new HashMap<Pair<DeploymentSource, CommonModel>, DeploymentData>();
  /**
   * Holds one dispatcher per server instance. It is created with the first listener and dropped
   * when the last listener is removed.
   */
  private final Map<J2EEServerInstance,EventDispatcher<JavaeeDeploymentListener>> myDeploymentListeners = new java.util.HashMap<J2EEServerInstance, EventDispatcher<JavaeeDeploymentListener>>();

  public DeploymentManagerImpl(Project project){
    myProject=project;
  }

  public void setDeploymentStatus(DeploymentModel model, DeploymentStatus status, CommonModel instanceConfiguration, final J2EEServerInstance serverInstance) {
    DeploymentData deploymentData = getDeploymentData(model, instanceConfiguration);
    // While a model is reading its initial status, the first report of DEPLOYED, NOT_DEPLOYED or
    // UNKNOWN only ends that phase and seeds the keep flag. The stored status is not changed and
    // no listener fires. Example: on a fresh entry after initKeepDeployedAfterDisconnect, a
    // DEPLOYED report sets keep to true and leaves the status UNKNOWN. The next DEPLOYED report
    // stores DEPLOYED and notifies listeners. Any other status, or any report outside that phase,
    // is stored and broadcast.
    if (deploymentData.isReadingInitialStatus()
        && ArrayUtil.contains(status, DeploymentStatus.DEPLOYED, DeploymentStatus.NOT_DEPLOYED, DeploymentStatus.UNKNOWN)) {
      deploymentData.setReadingInitialStatus(false);
      deploymentData.setKeepDeployedAfterDisconnect(status == DeploymentStatus.DEPLOYED);
    }
    else {
      deploymentData.setStatus(status);
      fireDeploymentListeners(serverInstance, model, status, instanceConfiguration);
    }
  }

  @NotNull
  public DeploymentStatus getDeploymentStatus(@NotNull DeploymentModel model, CommonModel instanceConfiguration) {
    // Never null, because a missing entry is created on the spot with status UNKNOWN.
    final DeploymentStatus status = getDeploymentData(model, instanceConfiguration).getStatus();
    return status;
  }

  public boolean isKeepDeployedAfterDisconnect(DeploymentModel model, CommonModel instanceConfiguration){
    return getDeploymentData(model, instanceConfiguration).isKeepDeployedAfterDisconnect();
  }

  public void setKeepDeployedAfterDisconnect(DeploymentModel deploymentModel, CommonModel commonModel, boolean keepDeployedAfterDisconnect) {
    getDeploymentData(deploymentModel, commonModel).setKeepDeployedAfterDisconnect(keepDeployedAfterDisconnect);
  }

  /**
   * Every model is flagged before updateAllDeploymentStatus runs, so that status reports passed to
   * setDeploymentStatus afterwards are treated as initial reads. Without settings, nothing is
   * flagged or refreshed.
   */
  public void initKeepDeployedAfterDisconnect(J2EEServerInstance instance, CommonModel instanceConfiguration) {
    CommonStrategy strategy = ((CommonStrategy)instanceConfiguration);
    final DeploymentSettings settings = strategy.getDeploymentSettings();
    if (settings == null) {
      return;
    }
    for (DeploymentModel deploymentModel : settings.getDeploymentModels()) {
      getDeploymentData(deploymentModel, instanceConfiguration).setReadingInitialStatus(true);
    }
    updateAllDeploymentStatus(instance, instanceConfiguration);
  }

  /**
   * Creates and stores an entry on first access, so even read-only queries such as
   * getDeploymentStatus add entries to the map.
   */
  private DeploymentData getDeploymentData(final DeploymentModel model, final CommonModel instanceConfiguration) {
    final Pair<DeploymentSource, CommonModel> key = Pair.create(model.getDeploymentSource(), instanceConfiguration);
    DeploymentData deploymentData = myDeploymentKey2Data.get(key);
    if (deploymentData == null){
      deploymentData = new DeploymentData();
      myDeploymentKey2Data.put(key, deploymentData);
    }
    return deploymentData;
  }

  public void addDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener){
    EventDispatcher<JavaeeDeploymentListener> eventDispatcher = myDeploymentListeners.get(serverInstance);
    if (eventDispatcher == null){
      eventDispatcher = EventDispatcher.create(JavaeeDeploymentListener.class);
      myDeploymentListeners.put(serverInstance, eventDispatcher);
    }
    eventDispatcher.addListener(listener);
  }

  /**
   * Registers a child disposable under parentDisposable whose dispose removes the listener, so the
   * listener lives only as long as its parent.
   */
  public void addDeploymentListener(final J2EEServerInstance serverInstance, final JavaeeDeploymentListener listener, final Disposable parentDisposable) {
    addDeploymentListener(serverInstance, listener);
    Disposer.register(parentDisposable, new Disposable() {
      @Override
      public void dispose() {
        removeDeploymentListener(serverInstance, listener);
      }
    });
  }

  /**
   * An unknown instance is ignored. Removing the last listener drops the dispatcher, and
   * fireDeploymentListeners then does nothing for that instance.
   */
  public void removeDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener){
    EventDispatcher<JavaeeDeploymentListener> eventDispatcher = myDeploymentListeners.get(serverInstance);
    if (eventDispatcher != null){
      eventDispatcher.removeListener(listener);
      if (!eventDispatcher.hasListeners()){
        myDeploymentListeners.remove(serverInstance);
      }
    }
  }

  private void fireDeploymentListeners(J2EEServerInstance serverInstance, DeploymentModel deploymentModel, DeploymentStatus newStatus, CommonModel runConfiguration){
    EventDispatcher<JavaeeDeploymentListener> eventDispatcher = myDeploymentListeners.get(serverInstance);
    if (eventDispatcher == null) {
      return;
    }
    // The multicaster forwards the call to every listener currently registered for this server
    // instance.
    JavaeeDeploymentListener listener = eventDispatcher.getMulticaster();
    listener.deploymentStatusChanged(deploymentModel, newStatus, runConfiguration);
  }

  /**
   * Returns true when there are no settings or no models. Otherwise every model must be exactly
   * DEPLOYED, so a model still UNKNOWN counts as not deployed.
   */
  public boolean isAllModulesDeployed(CommonModel commonModel) {
    final DeploymentSettings settings = commonModel.getDeploymentSettings();
    if (settings != null) {
      for (DeploymentModel deploymentModel : settings.getDeploymentModels()) {
        if (getDeploymentStatus(deploymentModel,commonModel)!=DeploymentStatus.DEPLOYED){
          return false;
        }
      }
    }

    return true;
  }

  @NotNull
  public List<Artifact> getSupportedArtifacts(@NotNull DeploymentProvider deploymentProvider) {
    final List<Artifact> artifacts;
    if (myProject.isDefault()) {
      artifacts = Collections.emptyList();
    }
    else {
      final Artifact[] allArtifacts = ArtifactManager.getInstance(myProject).getSortedArtifacts();
      artifacts = new ArrayList<Artifact>();
      final Collection<? extends ArtifactType> supportedTypes = deploymentProvider.getSupportedArtifactTypes();
      for (Artifact artifact : allArtifacts) {
        if (supportedTypes.contains(artifact.getArtifactType())) {
          artifacts.add(artifact);
        }
      }
    }
    return artifacts;
  }

  /**
   * Does nothing without deployment settings and skips artifacts that have no model in them. The
   * provider is resolved through getProvider for each artifact, and a null provider means that
   * artifact is not deployed.
   */
  public void deployArtifactsWithoutCompilation(final J2EEServerInstance serverInstance, final Collection<? extends Artifact> artifacts) {
    CommonModel commonModel = serverInstance.getCommonModel();
    final DeploymentSettings deploymentSettings = commonModel.getDeploymentSettings();
    if (deploymentSettings == null) {
      return;
    }
    for (final Artifact artifact : artifacts) {
      final DeploymentModel model = deploymentSettings.getModel(artifact);
      if (model != null) {
        DeploymentProvider deploymentProvider = getProvider(commonModel);
        if (deploymentProvider != null) {
          deploymentProvider.doDeploy(commonModel.getProject(), serverInstance, model);
        }
      }
    }
  }

  public void deployModules(final J2EEServerInstance instance, CommonModel runConfiguration, boolean makeBeforeDeploy, @Nullable final Runnable callback, List<DeploymentModel> _deploymentModels) {
    final Project project = runConfiguration.getProject();
    final CommonStrategy commonStrategy = (CommonStrategy)runConfiguration;
    DeploymentSettings settings = commonStrategy.getDeploymentSettings();
    if (settings == null) {
      return;
    }
    // An empty _deploymentModels list means every model from the settings is deployed.
    final List<DeploymentModel> deploymentModels = _deploymentModels.isEmpty()? settings.getDeploymentModels() : _deploymentModels;

    // Deploys the models in list order and then runs callback. An exception from a provider or
    // from callback is logged. Such an exception also stops the remaining deployments, and
    // callback is skipped when a deploy throws.
    final Runnable deployAction = new Runnable() {
      public void run() {
        try {
          for (DeploymentModel model : deploymentModels) {
            commonStrategy.getDeploymentProvider().doDeploy(project, instance, model);
          }
          if (callback != null) {
            callback.run();
          }
        }
        catch (Exception e) {
          LOG.error(e);
        }
      }
    };

    if (makeBeforeDeploy) {
      // Tells HotSwapUI not to hot-swap classes after the make that follows.
      HotSwapUI.getInstance(project).dontPerformHotswapAfterThisCompilation();
      final CompileStatusNotification notification = new CompileStatusNotification() {
        public void finished(boolean aborted, int errors, int warnings, final CompileContext compileContext) {
          // Deploys only after a make that was not aborted and finished with zero errors; warnings
          // do not matter. When the make fails, neither deployment nor callback runs.
          if (!aborted && errors == 0) {
            deployAction.run();
          }
        }
      };
      // The make covers only the artifacts this configuration deploys, not the whole project.
      final CompileScope compileScope = getCompileScope(project, commonStrategy);
      final CompilerManager compilerManager = CompilerManager.getInstance(project);
      compilerManager.make(compileScope, notification);
    }
    else {
      deployAction.run();
    }
  }

  public void undeployNonKeptModules(J2EEServerInstance instance, CommonModel runConfiguration){
    CommonStrategy commonStrategy = (CommonStrategy)runConfiguration;
    DeploymentSettings settings = commonStrategy.getDeploymentSettings();
    if (settings == null) {
      return;
    }
    List<DeploymentModel> deploymentModels = settings.getDeploymentModels();
    // Walks the models in reverse of their configured order. It starts undeploying each model that
    // is DEPLOYED and not marked to stay deployed after disconnect.
    for (DeploymentModel model : ContainerUtil.iterateBackward(deploymentModels)) {
      if (!isKeepDeployedAfterDisconnect(model, commonStrategy)
          && getDeploymentStatus(model,commonStrategy)==DeploymentStatus.DEPLOYED) {
        commonStrategy.getDeploymentProvider().startUndeploy(instance, model);
      }
    }
  }

  private static CompileScope getCompileScope(final Project project, final CommonStrategy commonStrategy) {
    final Collection<Artifact> artifacts = commonStrategy.getDeployedArtifacts();
    return ArtifactCompileScope.createArtifactsScope(project, artifacts);
  }

  public File getDeploymentSource(DeploymentModel model) {
    return model.getDeploymentSource().getFile();
  }

  public String getDeploymentSourcePath(DeploymentModel model) {
    return model.getDeploymentSource().getFilePath();
  }

  public void updateAllDeploymentStatus(J2EEServerInstance instance, CommonModel runConfiguration){
    // A null instance is a no-op. The provider is asserted non-null before the settings are
    // checked, and a refresh is then requested for each configured model.
    if (instance == null) return;
    CommonStrategy commonStrategy = (CommonStrategy)runConfiguration;
    DeploymentProvider deploymentProvider = commonStrategy.getDeploymentProvider();
    LOG.assertTrue(deploymentProvider != null);
    final DeploymentSettings settings = commonStrategy.getDeploymentSettings();
    if (settings == null) {
      return;
    }
    for (DeploymentModel model : settings.getDeploymentModels()) {
      deploymentProvider.updateDeploymentStatus(instance, model);
    }
  }

  /**
   * Returns the model of the first deployed artifact, in the settings' order, whose included
   * facets contain facet. Returns null when there are no settings or no such artifact.
   */
  public DeploymentModel getModelForFacet(@NotNull CommonModel commonModel, @NotNull JavaeeFacet facet) {
    final DeploymentSettings deploymentSettings = commonModel.getDeploymentSettings();
    if (deploymentSettings == null) return null;

    final List<Artifact> artifacts = deploymentSettings.getDeployedArtifacts();
    for (Artifact artifact : artifacts) {
      final Collection<JavaeeFacet> facets = JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(myProject, artifact, null);
      if (facets.contains(facet)) {
        return deploymentSettings.getModel(artifact);
      }
    }
    return null;
  }

  public DeploymentViewEx createDeploymentView(AppServerIntegration serverIntegration, CommonModel runConfiguration, J2EEServerInstance instance) {
    CommonStrategy commonStrategy = (CommonStrategy)runConfiguration;
    return new DeploymentViewImpl(myProject, commonStrategy, this, instance);
  }

  /**
   * Mutable record for one source and configuration pair. A new one starts with status UNKNOWN,
   * the keep flag false and the initial-read phase off.
   */
  private static class DeploymentData {
    private DeploymentStatus myStatus = DeploymentStatus.UNKNOWN;
    private boolean myKeepDeployedAfterDisconnect = false;
    private boolean myReadingInitialStatus = false;

    public DeploymentData(){
    }

    public DeploymentStatus getStatus() {
      return myStatus;
    }

    public void setStatus(DeploymentStatus status) {
      myStatus = status;
    }

    public boolean isKeepDeployedAfterDisconnect() {
      return myKeepDeployedAfterDisconnect;
    }

    public void setKeepDeployedAfterDisconnect(boolean keepDeployedAfterDisconnect) {
      myKeepDeployedAfterDisconnect = keepDeployedAfterDisconnect;
    }

    public boolean isReadingInitialStatus() {
      return myReadingInitialStatus;
    }

    public void setReadingInitialStatus(boolean readingInitialStatus) {
      myReadingInitialStatus = readingInitialStatus;
    }
  }
}
