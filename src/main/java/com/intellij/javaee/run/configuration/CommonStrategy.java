/*
 * A run configuration for a Java EE application server, local or remote. It keeps its common
 * settings in a settings bean and hands server-specific behaviour to a ServerModel, which is bound
 * back to this object at construction and in clone. getState chooses a remote state or a local
 * one; the local state is built from the Java command-line startup policy when there is one, and
 * otherwise from the runner-specific local settings. readExternal and writeExternal combine the
 * bean, deployment settings, the server name, a nested server-settings element and two layers of
 * path macros, and clone reuses them by writing itself to XML and reading that into a fresh copy.
 * checkConfiguration validates the server, working directory, server model, browser URL and,
 * outside the default project, deployments and required descriptors.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.application.options.ReplacePathToMacroMap;
import com.intellij.debugger.impl.GenericDebuggerRunnerSettings;
import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.diagnostic.logging.LogConsole;
import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaExecutionUtil;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.LogFileOptions;
import com.intellij.execution.configurations.PredefinedLogFile;
import com.intellij.execution.configurations.RefactoringListenerProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunConfigurationWithRunnerSettings;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.run.configuration.view.J2EERunConfigurationEditor;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorContext;
import com.intellij.javaee.run.configuration.view.RunnerSpecificLocalPanel;
import com.intellij.javaee.run.configuration.view.RunnerSpecificRemotePanel;
import com.intellij.javaee.run.execution.ExecutionHelper;
import com.intellij.javaee.run.execution.J2EERemoteState;
import com.intellij.javaee.run.execution.JavaCommandLineLocalState;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.run.execution.PatchedLocalState;
import com.intellij.javaee.run.execution.update.ReloadClassesAndResourcesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.ReloadResourcesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.SelectUpdatingPolicyDialog;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.run.localRun.ScriptHelper;
import com.intellij.javaee.run.localRun.ScriptsHelper;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.components.ExpandMacroToPathMap;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The public constructors pass a null for one of the two startup policies, so at most one of them
 * is set. getLocalState, isSettingsNeeded and getRunnerSettingsEditor use the Java command-line
 * one; the script helper methods use the executable-object one.
 */
public class CommonStrategy extends RunConfigurationBase implements CommonModel, RunConfiguration, LocatableConfiguration,
                                                                    RunConfigurationWithRunnerSettings, RefactoringListenerProvider {

  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.configuration.CommonStrategy");


  @NonNls public static final String FACET_ID_ATTRIBUTE = "FACET_ID";
  @NonNls public static final String FACET_ELEMENT = "JAVAEE_FACET";
  /**
   * Attribute on the configuration element that holds the application server's name; it is written
   * even when the server itself could not be resolved.
   */
  @NonNls private static final String APPLICATION_SERVER_NAME = "APPLICATION_SERVER_NAME";
  /**
   * Child element that holds the server model's own settings; readExternal falls back to the
   * configuration element itself when this child is absent.
   */
  @NonNls private static final String SERVER_SETTINGS_ELEMENT = "server-settings";
  /**
   * Sentinel stored in OPEN_IN_BROWSER_URL meaning "use the server model's default URL";
   * getUrlToOpenInBrowser substitutes the default for it, and setUrlToOpenInBrowser stores it when
   * the new URL equals that default.
   */
  @NonNls
  public static String UNDEFINED_URL = "/";

  private final AppServerIntegration myIntegration;
  /**
   * Resolved server, or null when no server with myApplicationServerName exists for this
   * integration; the name below is kept either way, so error messages and saved data still carry
   * it.
   */
  private ApplicationServer myApplicationServer;
  private String myApplicationServerName;
  private JavaeeRunConfigurationCommonSettingsBean mySettingsBean = new JavaeeRunConfigurationCommonSettingsBean();
  /**
   * Not final because clone replaces it with a deep copy that is bound to the cloned
   * configuration.
   */
  private ServerModel myServerModel;
  private final JavaCommandLineStartupPolicy myJavaCommandLineStartupPolicy;
  private final ExecutableObjectStartupPolicy myExecutableObjectStartupPolicy;
  /**
   * Null when no deployment provider was found at construction time; every method using it checks
   * for that case, except checkDeploymentModels, which checks the provider instead.
   */
  private DeploymentSettingsImpl myDeploymentSettings;


  public CommonStrategy(String name,
                        AppServerIntegration appServerIntegration,
                        Project project,
                        ConfigurationFactory configurationFactory,
                        ServerModel serverModel,
                        boolean local,
                        JavaCommandLineStartupPolicy startupPolicy) {
    this(name, appServerIntegration, project, configurationFactory, serverModel, local, startupPolicy, null);
  }

  public CommonStrategy(String name,
                        AppServerIntegration appServerIntegration,
                        Project project,
                        ConfigurationFactory configurationFactory,
                        ServerModel serverModel,
                        boolean local,
                        ExecutableObjectStartupPolicy startupPolicy) {
    this(name, appServerIntegration, project, configurationFactory, serverModel, local, null, startupPolicy);
  }

  private CommonStrategy(String name,
                         AppServerIntegration appServerIntegration,
                         Project project,
                         ConfigurationFactory configurationFactory,
                         ServerModel serverModel,
                         boolean local, JavaCommandLineStartupPolicy startupPolicy, ExecutableObjectStartupPolicy executableObjectStartupPolicy) {
    // A null name falls back to the bundle's "unnamed" text, so the base class always receives a
    // name.
    super(project, configurationFactory, name != null ? name : J2EEBundle.message("default.run.configuration.name.unnamed"));
    myIntegration = appServerIntegration;
    myServerModel = serverModel;
    // The model is given this configuration before its default port is read or any settings are
    // loaded.
    myServerModel.setCommonModel(this);

    // Initial remote port; readExternal overwrites it when a stored PORT value is present.
    mySettingsBean.PORT = myServerModel.getDefaultPort();

    setLocal(local);
    // Built after the local flag is set; it stays null when getDeploymentProvider returns null.
    myDeploymentSettings = createDeploymentSettings(project, this);
    myJavaCommandLineStartupPolicy = startupPolicy;
    myExecutableObjectStartupPolicy = executableObjectStartupPolicy;

    // Registers the server model's predefined log files; readExternal adds them again only if the
    // loaded data contains no log files at all.
    addPredefinedLogFiles();
  }

  /**
   * Delegates to the run configuration extensions, passing null as the base listener to wrap.
   */
  public RefactoringElementListener getRefactoringElementListener(PsiElement element) {
    return RunConfigurationExtension.wrapRefactoringElementListener(element, this, null);
  }

  /**
   * Takes the strategy explicitly instead of using this, so clone can build deployment settings
   * owned by the new copy.
   */
  private static DeploymentSettingsImpl createDeploymentSettings(final Project project, final CommonStrategy commonStrategy) {
    final DeploymentProvider provider = commonStrategy.getDeploymentProvider();
    return provider != null ? new DeploymentSettingsImpl(project, commonStrategy, provider) : null;
  }

  /**
   * Does nothing unless the server model implements PredefinedLogFilesProvider.
   */
  private void addPredefinedLogFiles() {
    if (myServerModel instanceof PredefinedLogFilesProvider) {
      final PredefinedLogFile[] predefinedLogFiles = ((PredefinedLogFilesProvider)myServerModel).getPredefinedLogFiles();
      for (PredefinedLogFile predefinedLogFile : predefinedLogFiles) {
        addPredefinedLogFile(predefinedLogFile);
      }
    }
  }

  /**
   * Tabs are added in a fixed order: server, deployment (only when a provider exists), logs, then
   * the extensions' editors. The same log panel instance is passed to the server editor and used
   * as the Logs tab.
   */
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    final SettingsEditorGroup<CommonStrategy> group = new SettingsEditorGroup<CommonStrategy>();
    final JavaeeRunConfigurationEditorContext editorContext = new JavaeeRunConfigurationEditorContext(group, getFactory(), getProject());

    final LogConfigurationPanel logConfigurationPanel = new LogConfigurationPanel();

    final J2EERunConfigurationEditor commonSettingsEditor = new J2EERunConfigurationEditor(this, logConfigurationPanel, editorContext);
    group.addEditor(J2EEBundle.message("title.run.configuration.editor.server"), commonSettingsEditor);

    final SettingsEditor<CommonStrategy> newDeploymentSettingsEditor = createArtifactDeploymentSettingsEditor(editorContext);
    if (newDeploymentSettingsEditor != null) {
      group.addEditor(J2EEBundle.message("title.run.configuration.editor.deployment"), newDeploymentSettingsEditor);
    }

    group.addEditor(ExecutionBundle.message("logs.tab.title"), logConfigurationPanel);

    JavaRunConfigurationExtensionManager.getInstance().appendEditors(this, group);
    return group;
  }

  public boolean isGeneratedName() {
    return JavaExecutionUtil.isNewName(getName());
  }

  /**
   * Prefers the resolved server's current name; otherwise returns the stored name, which may be
   * null.
   */
  public String suggestedName() {
    if (myApplicationServer != null) {
      return myApplicationServer.getName();
    }
    else {
      return myApplicationServerName;
    }
  }

  /**
   * Returns null when no policy is available for the executor or when the dialog is cancelled. The
   * dialog is shown when SHOW_DIALOG_ON_UPDATE is set, when no policy is stored, or when the
   * stored policy is not among those available. For example, a stored id whose policy this
   * executor does not offer brings up the dialog. The choice and the "show again" flag are written
   * back into the bean.
   */
  @Nullable
  public UpdatingPolicy selectUpdatingPolicy(@NotNull Executor executor) {
    UpdatingPolicy selectedPolicy = getUpdatingPolicy();
    final Collection<? extends UpdatingPolicy> availablePolicies = UpdatingRunningApplicationUtil.getAvailablePolicies(executor, this, false);
    if (availablePolicies.isEmpty()) return null;

    if (mySettingsBean.SHOW_DIALOG_ON_UPDATE || selectedPolicy == null || !availablePolicies.contains(selectedPolicy)) {
      SelectUpdatingPolicyDialog dialog =
        new SelectUpdatingPolicyDialog(getProject(), getName(), null, true, availablePolicies, selectedPolicy);
      dialog.show();
      if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) return null;
      selectedPolicy = dialog.getSelectedPolicy();
      mySettingsBean.UPDATING_POLICY = selectedPolicy.getId();
      mySettingsBean.SHOW_DIALOG_ON_UPDATE = dialog.isShowDialogAgain();
    }
    return selectedPolicy;
  }

  @Nullable
  public UpdatingPolicy getUpdateOnFrameDeactivationPolicy() {
    return getUpdateOnFrameDeactivationPolicy(mySettingsBean);
  }

  /**
   * Looks the policy up by the id stored in the bean; the result is null if nothing matches.
   */
  @Nullable
  public UpdatingPolicy getUpdatingPolicy() {
    return UpdatingRunningApplicationUtil.findPolicy(mySettingsBean.UPDATING_POLICY);
  }

  @Nullable
  private SettingsEditor<CommonStrategy> createArtifactDeploymentSettingsEditor(final @NotNull JavaeeRunConfigurationEditorContext editorContext) {
    final DeploymentProvider deploymentProvider = getDeploymentProvider();
    return deploymentProvider == null
           ? null
           : new DeploymentSettingsPanel(this, deploymentProvider, editorContext);
  }

  /**
   * Precedence: the deployment settings when present, then the artifacts a startup-only server
   * model deploys, otherwise an empty list.
   */
  public List<Artifact> getDeployedArtifacts() {
    if (myDeploymentSettings != null) {
      return myDeploymentSettings.getDeployedArtifacts();
    }
    if (myServerModel instanceof DeploysArtifactsOnStartupOnly) {
      return ((DeploysArtifactsOnStartupOnly)myServerModel).getArtifactsToDeploy();
    }
    return Collections.emptyList();
  }

  @Nullable
  public DeploymentModel getDeploymentModel(final Artifact artifact) {
    return myDeploymentSettings != null ? myDeploymentSettings.getModel(artifact) : null;
  }

  public final AppServerIntegration getIntegration() {
    return myIntegration;
  }

  public JavaeeRunConfigurationCommonSettingsBean getSettingsBean() {
    return mySettingsBean;
  }

  /**
   * When debugging, the generic debugger settings are told whether the target is local, so they
   * match the state chosen below.
   */
  public RunProfileState getState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment environment) throws ExecutionException {
    if (environment.getConfigurationSettings().getSettings() instanceof GenericDebuggerRunnerSettings) {
      GenericDebuggerRunnerSettings debuggerSettings = (GenericDebuggerRunnerSettings)environment.getConfigurationSettings().getSettings();
      debuggerSettings.LOCAL = isLocal();
    }

    return isLocal() ? getLocalState(executor, environment) : getRemoteState(environment.getRunnerSettings(), environment.getConfigurationSettings());

  }

  private RunProfileState getRemoteState(RunnerSettings runnerSettings, ConfigurationPerRunnerSettings configurationPerRunnerSettings) {
    return new J2EERemoteState(this, runnerSettings, configurationPerRunnerSettings);
  }

  @Nullable
  private RunProfileState getLocalState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment environment) {
    final JavaCommandLineStartupPolicy policy = myJavaCommandLineStartupPolicy;

    final ExecutionHelper executionHelper = new ExecutionHelper(this);
    if (executionHelper.processRunInstance(executor)) return null;

    if (policy != null) {
      return new JavaCommandLineLocalState(policy, this, executor, environment, executionHelper);
    }
    else {
      final RunnerSpecificLocalConfigurationBit configurationBit =
        (RunnerSpecificLocalConfigurationBit)environment.getConfigurationSettings().getSettings();
      return new PatchedLocalState(configurationBit, this, environment.getRunnerSettings(), environment.getConfigurationSettings(),
                                   executionHelper);
    }
  }

  public boolean isLocal() {
    return mySettingsBean.LOCAL;
  }

  /**
   * Only local runner bits are validated; remote bits and null per-runner settings pass without
   * checks.
   */
  public void checkRunnerSettings(@NotNull final ProgramRunner runner,
                                  @Nullable final RunnerSettings runnerSettings,
                                  @Nullable final ConfigurationPerRunnerSettings configurationPerRunnerSettings)
    throws RuntimeConfigurationException {

    if (configurationPerRunnerSettings != null) {
      final Object settings = configurationPerRunnerSettings.getSettings();
      if (settings instanceof RunnerSpecificLocalConfigurationBit) {
        ((RunnerSpecificLocalConfigurationBit)settings).checkConfiguration(runnerSettings);
      }
    }
  }

  /**
   * The checks run in a fixed order and stop at the first problem: a missing or disposed server is
   * an error, while URL, deployment and descriptor problems are warnings. The server-missing
   * message depends on whether any server name is stored at all.
   */
  public final void checkConfiguration() throws RuntimeConfigurationException {
    final ApplicationServer applicationServer = getApplicationServer();
    if (isApplicationServerNeeded() && (applicationServer == null || applicationServer.isDisposed())) {
      final String serverName = getApplicationServerName();
      if (StringUtil.isEmpty(serverName)) {
        throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.application.server.not.specified"));
      }
      else {
        throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.application.server.0.not.configured", serverName));
      }
    }

    if (isLocal() && mySettingsBean.WORKING_DIRECTORY != null) {
      final String shortName = J2EEBundle.message("directory.description.working.directory");
      // Stored paths use '/', which is converted to the platform separator before the existence
      // check.
      CheckUtil.checkExists(shortName, mySettingsBean.WORKING_DIRECTORY.replace('/', File.separatorChar), true);
    }

    myServerModel.checkConfiguration();

    // The URL is computed in every case but is only validated when opening in the browser is
    // enabled.
    final String urlString = getUrlToOpenInBrowser();
    if (mySettingsBean.OPEN_IN_BROWSER) {
      try {
        final URL url = new URL(urlString);
        if (url.getPort() > 65535 || url.getHost() == null) throw new MalformedURLException();
      }
      catch (MalformedURLException e) {
        throw new RuntimeConfigurationWarning(J2EEBundle.message("exception.text.malformed.url", urlString));
      }
    }

    if (!getProject().isDefault()) {
      checkDeploymentModels();
      checkAllDescriptorsDefined();
    }
  }

  /**
   * True for any model that is not a ServerModelEx; only a ServerModelEx can declare that it needs
   * no server.
   */
  public boolean isApplicationServerNeeded() {
    final ServerModel serverModel = getServerModel();
    if (!(serverModel instanceof ServerModelEx)) return true;
    return ((ServerModelEx)serverModel).isApplicationServerNeeded();
  }

  /**
   * Gathers the facets of every deployed artifact into a LinkedHashSet, so a facet shared by two
   * artifacts is checked once and in a stable order. For each facet, the metadata of its existing
   * config files is compared with the metadata the facet type requires for this integration, and
   * the first required descriptor that is missing throws a warning whose quick fix opens that
   * facet's descriptor editor.
   */
  private void checkAllDescriptorsDefined() throws RuntimeConfigurationWarning {
    final List<Artifact> artifacts = getDeployedArtifacts();
    final Set<JavaeeFacet> facets = new LinkedHashSet<JavaeeFacet>();
    for (Artifact artifact : artifacts) {
      facets.addAll(JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(getProject(), artifact, null));
    }

    for (final JavaeeFacet facet : facets) {
      final ConfigFile[] defined = facet.getDescriptorsContainer().getConfigFiles();

      final Set<ConfigFileMetaData> definedMetadatas = new HashSet<ConfigFileMetaData>();
      for (ConfigFile descriptor : defined) {
        definedMetadatas.add(descriptor.getMetaData());
      }

      final Collection<ConfigFileMetaData> descriptions =
        ((JavaeeFacetType)facet.getType()).getDescriptorsMetaDataProvider().getMetaData(myIntegration);
      for (ConfigFileMetaData description : descriptions) {
        if (!description.isOptional() && !definedMetadatas.contains(description)) {
          final RuntimeConfigurationWarning error =
            new RuntimeConfigurationWarning(J2EEBundle.message("exception.text.descriptor.not.defined", description.getTitle()));
          error.setQuickFix(new Runnable() {
            public void run() {
              JavaeeFacetUtil.getInstance().showFacetDescriptorsSettingsEditor(facet);
            }
          });

          throw error;
        }
      }
    }
  }

  /**
   * Nothing is checked without a provider, and a remote configuration with no deployment models
   * passes. A local one with none gets a warning: one that opens the artifact settings when the
   * project has no supported artifacts, otherwise one that offers to mark the available artifacts
   * for deployment.
   */
  private void checkDeploymentModels() throws RuntimeConfigurationException {
    final DeploymentProvider deploymentProvider = getDeploymentProvider();
    if (deploymentProvider == null) return;

    final List<DeploymentModel> models = myDeploymentSettings.getDeploymentModels();
    if (models.isEmpty()) {
      if (!isLocal()) return;
      final List<Artifact> availableArtifacts = DeploymentManager.getInstance(getProject()).getSupportedArtifacts(deploymentProvider);
      if (availableArtifacts.isEmpty()) {
        throw new RuntimeConfigurationWarning("No artifacts configured", new Runnable() {
          public void run() {
            ModulesConfigurator.showArtifactSettings(getProject(), null);
            MarkArtifactForDeploymentQuickFix.updateDeploymentSettingsPanel();
          }
        });
      }

      throw new RuntimeConfigurationWarning("No artifacts marked for deployment", new MarkArtifactForDeploymentQuickFix(availableArtifacts));
    }
  }

  public final void readExternal(Element element) throws InvalidDataException {
    // Project path macros are expanded first, so every reader below sees absolute paths.
    PathMacroManager.getInstance(getProject()).expandPaths(element);
    JDomConvertingUtil.removeDuplicatedOptions(element);
    Element serverSettingsElement = element.getChild(SERVER_SETTINGS_ELEMENT);
    if (serverSettingsElement == null) {
      // server settings stored directly on the configuration element
      serverSettingsElement = element;
    }
    // The server model reads before the server-model macros are expanded, and the macro list is
    // then taken from that model; the bean, deployment settings and base class that read
    // afterwards see the expanded values.
    myServerModel.readExternal(serverSettingsElement);
    myApplicationServerName = element.getAttributeValue(APPLICATION_SERVER_NAME);
    // Lookup by name within this integration; an unknown name leaves the server null but keeps the
    // name.
    myApplicationServer = ApplicationServersManager.getInstance().findByName(myApplicationServerName, myIntegration);

    expandServerModelMacros(element);

    XmlSerializer.deserializeInto(mySettingsBean, element);
    if (myDeploymentSettings != null) {
      myDeploymentSettings.readFrom(element);
    }

    super.readExternal(element);
    // A configuration loaded with neither predefined nor ordinary log files gets the model's
    // predefined ones again; otherwise the stored set is kept as is.
    if (getPredefinedLogFiles().isEmpty() && getLogFiles().isEmpty()) {
      addPredefinedLogFiles();
    }
    JavaRunConfigurationExtensionManager.getInstance().readExternal(this, element);
  }

  /**
   * Each pair from the model is a macro name and a path; the name is wrapped by getMacroName and
   * replaced in the element by the path. For example, the pair ("HOME", "/opt/srv") turns
   * "%IDEA_RUN:HOME%/bin" into "/opt/srv/bin".
   */
  public void expandServerModelMacros(Element element) {
    if (myServerModel instanceof ServerModelEx) {
      ServerModelEx serverModel = (ServerModelEx)myServerModel;
      List<Pair<String, String>> macros = serverModel.getExternalizationMacros();
      if (!macros.isEmpty()) {
        ExpandMacroToPathMap map = new ExpandMacroToPathMap();
        for (Pair<String, String> macro : macros) {
          map.put(getMacroName(macro.getFirst()), macro.getSecond());
        }
        map.substitute(element, true, true);
      }
    }
  }

  /**
   * Example: "HOME" becomes "%IDEA_RUN:HOME%".
   */
  private static String getMacroName(String name) {
    return "%IDEA_RUN:" + name + "%";
  }

  /**
   * Order matters: project path macros are collapsed before the server-settings child and the base
   * class data are added, so those parts are only affected by the server-model macros collapsed
   * near the end. Extensions write last, after all substitutions.
   */
  public final void writeExternal(Element element) throws WriteExternalException {
    // Fields equal to their defaults are skipped, so reading into a fresh bean restores them from
    // the bean's own initial values.
    XmlSerializer.serializeInto(mySettingsBean, element, new SkipDefaultValuesSerializationFilters());
    PathMacroManager.getInstance(getProject()).collapsePathsRecursively(element);
    if (myDeploymentSettings != null) {
      myDeploymentSettings.writeTo(element);
    }
    if (myApplicationServer != null) {
      element.setAttribute(APPLICATION_SERVER_NAME, myApplicationServer.getName());
    }
    else if (myApplicationServerName != null) {
      element.setAttribute(APPLICATION_SERVER_NAME, myApplicationServerName);
    }
    // Server settings always go into the child element, which readExternal looks for first.
    final Element serverSettingsElement = new Element(SERVER_SETTINGS_ELEMENT);
    myServerModel.writeExternal(serverSettingsElement);
    element.addContent(serverSettingsElement);
    super.writeExternal(element);
    collapseServerModelMacros(element);
    JavaRunConfigurationExtensionManager.getInstance().writeExternal(this, element);
  }

  /**
   * Reverse of expandServerModelMacros: each path is replaced by its wrapped macro name, matching
   * case according to whether the file system is case sensitive.
   */
  public void collapseServerModelMacros(Element element) {
    if (myServerModel instanceof ServerModelEx) {
      ServerModelEx serverModel = (ServerModelEx)myServerModel;
      List<Pair<String, String>> macros = serverModel.getExternalizationMacros();
      if (!macros.isEmpty()) {
        ReplacePathToMacroMap macroMap = new ReplacePathToMacroMap();
        for (Pair<String, String> macro : macros) {
          macroMap.put(macro.getSecond(), getMacroName(macro.getFirst()));
        }
        macroMap.substitute(element, SystemInfo.isFileSystemCaseSensitive, true);
      }
    }
  }

  /**
   * Returns the shared empty array when nothing is deployed; otherwise the modules included in the
   * deployed artifacts.
   */
  @NotNull
  public final Module[] getModules() {
    final List<Artifact> artifacts = getDeployedArtifacts();
    if (artifacts.isEmpty()) return Module.EMPTY_ARRAY;
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(artifacts, getProject());
    return modules.toArray(new Module[modules.size()]);
  }

  /**
   * Copies by serialization: the state is written to a temporary element, a shallow clone is made,
   * its mutable parts are replaced, and then the element is read back into it. A failure to clone
   * the server model is fatal, while serialization errors are only logged and the copy is still
   * returned.
   */
  public CommonStrategy clone() {
    final Element element = new Element("tag");
    try {
      writeExternal(element);
    }
    catch (WriteExternalException e) {
      LOG.error(e);
    }

    final CommonStrategy result = (CommonStrategy)super.clone();
    // Clears extension user data that the shallow clone copied from this configuration.
    RunConfigurationExtension.cleanExtensionsUserData(result);
    try {
      result.myServerModel = (ServerModel)myServerModel.clone();
    }
    catch (Throwable e) {
      LOG.error(e);
      throw new InternalError();
    }
    // The cloned model must point at the copy, not at this configuration.
    result.myServerModel.setCommonModel(result);
    // A new bean and new deployment settings keep the copy from sharing the original's instances;
    // readExternal then fills them from the element.
    result.mySettingsBean = new JavaeeRunConfigurationCommonSettingsBean();
    result.myDeploymentSettings = createDeploymentSettings(getProject(), result);

    try {
      result.readExternal(element);
    }
    catch (InvalidDataException e) {
      LOG.error(e);
    }
    return result;
  }

  public final void setLocal(boolean local) {
    mySettingsBean.LOCAL = local;
  }

  public final ApplicationServer getApplicationServer() {
    return myApplicationServer;
  }

  public String getApplicationServerName() {
    return myApplicationServer != null ? myApplicationServer.getName() : myApplicationServerName;
  }

  /**
   * Local configurations always use "localhost"; remote ones use the host stored in the bean.
   */
  public String getHost() {
    return isLocal() ? "localhost" : getRemoteHost();
  }

  /**
   * The port comes from the server model when local and from the bean's PORT when remote.
   */
  public int getPort() {
    return isLocal() ? getServerModel().getLocalPort() : getRemotePort();
  }

  /**
   * Keeps the name in step with the server; passing null clears both.
   */
  public final void setApplicationServer(ApplicationServer server) {
    myApplicationServer = server;
    myApplicationServerName = server != null ? server.getName() : null;
  }

  /**
   * The name is always kept, even when no server with that name exists and myApplicationServer
   * ends up null.
   */
  public void setApplicationServerName(String serverName) {
    myApplicationServerName = serverName;
    myApplicationServer = ApplicationServersManager.getInstance().findByName(serverName, myIntegration);
  }

  public String getWorkingDirectory() {
    return mySettingsBean.WORKING_DIRECTORY;
  }

  public Collection<? extends DeploymentModel> getDeploymentModels() {
    if (myDeploymentSettings != null) {
      return myDeploymentSettings.getDeploymentModels();
    }
    else {
      return Collections.emptyList();
    }
  }

  @Nullable
  public DeploymentSettings getDeploymentSettings() {
    return myDeploymentSettings;
  }

  /**
   * Answers "localhost" for local configurations even if a HOST value is stored.
   */
  public final String getRemoteHost() {
    if (isLocal()) return "localhost";
    return mySettingsBean.HOST;
  }

  /**
   * Returns the stored URL unless it equals the sentinel, in which case the server model's current
   * default is returned.
   */
  public final String getUrlToOpenInBrowser() {
    String url = mySettingsBean.OPEN_IN_BROWSER_URL;
    if (UNDEFINED_URL.equals(url)) {
      url = getDefaultUrlForBrowser();
    }
    return url;
  }

  /**
   * Asks DeploymentManagerEx for the provider of this configuration, which may be null;
   * createDeploymentSettings and checkDeploymentModels rely on that null.
   */
  public DeploymentProvider getDeploymentProvider() {
    return DeploymentManagerEx.getProvider(this);
  }



  @Nullable
  public ScriptHelper createStartupHelper(ConfigurationInfoProvider infoProvider) {
    // Returns null when the configuration was built with a Java command-line policy instead of an
    // executable-object one.
    if (myExecutableObjectStartupPolicy != null) {
      try {
        return myExecutableObjectStartupPolicy.createStartupScriptHelper(infoProvider.getRunner());
      }
      catch (AbstractMethodError e) {
        // policy lacks the runner-aware method, wrap its plain startup helper instead
        return new ScriptHelperWrapper(myExecutableObjectStartupPolicy.getStartupHelper());
      }
    }
    return null;
  }

  @Nullable
  public ScriptHelper createShutdownHelper(ConfigurationInfoProvider infoProvider) {
    if (myExecutableObjectStartupPolicy != null) {
      try {
        return myExecutableObjectStartupPolicy.createShutdownScriptHelper(infoProvider.getRunner());
      }
      catch (AbstractMethodError e) {
        // policy lacks the runner-aware method, wrap its plain shutdown helper instead
        return new ScriptHelperWrapper(myExecutableObjectStartupPolicy.getShutdownHelper());
      }
    }
    return null;
  }

  @Nullable
  public EnvironmentHelper getHelper() {
    // Null when there is no executable-object startup policy.
    return myExecutableObjectStartupPolicy != null ? myExecutableObjectStartupPolicy.getEnvironmentHelper() : null;
  }

  public String getDefaultUrlForBrowser() {
    return myServerModel.getDefaultUrlForBrowser();
  }

  public SettingsEditor<CommonStrategy> getServerSpecificEditor() {
    return myServerModel.getEditor();
  }

  public J2EEServerInstance createServerInstance() throws ExecutionException {
    return myServerModel.createServerInstance();
  }

  public List<Pair<String, Integer>> getAddressesToCheck() {
    return myServerModel.getAddressesToCheck();
  }

  public OutputProcessor createOutputProcessor(ProcessHandler processHandler, J2EEServerInstance serverInstance) {
    return myServerModel.createOutputProcessor(processHandler, serverInstance);
  }

  public ServerModel getServerModel() {
    return myServerModel;
  }

  public int getRemotePort() {
    return mySettingsBean.PORT;
  }

  @Nullable
  public LogFileOptions getOptionsForPredefinedLogFile(final PredefinedLogFile predefinedLogFile) {
    if (myServerModel instanceof PredefinedLogFilesProvider) {
      return ((PredefinedLogFilesProvider)myServerModel).getOptionsForPredefinedLogFile(predefinedLogFile);
    }
    return null;
  }

  @Nullable
  public LogFilesProvider getLogProvider() {
    return myServerModel instanceof LogFilesProvider ? (LogFilesProvider)myServerModel : null;
  }

  /**
   * The kind of bit depends on the local flag at creation time; getLocalState later casts the
   * stored settings to the local kind.
   */
  public JDOMExternalizable createRunnerSettings(ConfigurationInfoProvider provider) {
    if (isLocal()) {
      return new RunnerSpecificLocalConfigurationBit(provider);
    }
    else {
      return new RunnerSpecificRemoteConfigurationBit(provider);
    }
  }

  public void customizeLogConsole(LogConsole textConsole) {
    if (myServerModel instanceof LogCustomizer) {
      ((LogCustomizer)myServerModel).customizeLogConsole(textConsole);
    }
  }

  /**
   * Runner editors exist only without a Java command-line policy; remote configurations get one
   * only for patchable runners, and other runners get null.
   */
  @Nullable
  public SettingsEditor<JDOMExternalizable> getRunnerSettingsEditor(ProgramRunner runner) {
    if (myJavaCommandLineStartupPolicy == null) {
      if (isLocal()) {
        return new RunnerSpecificLocalPanel();
      }
      else if (runner instanceof JavaPatchableProgramRunner) {
        return new RunnerSpecificRemotePanel((JavaPatchableProgramRunner)runner);
      }
    }
    return null;
  }

  public void initialize() {
    // Removes every log file entry from the configuration.
    removeAllLogFiles();
  }

  /**
   * Runner settings are needed exactly when no Java command-line policy is set.
   */
  public boolean isSettingsNeeded() {
    return myJavaCommandLineStartupPolicy == null;
  }

  public void setUrlToOpenInBrowser(String newUrl) {
    mySettingsBean.OPEN_IN_BROWSER_URL = newUrl.equals(getDefaultUrlForBrowser()) ? UNDEFINED_URL : newUrl;
  }

  /**
   * Null unless UPDATE_ON_FRAME_DEACTIVATION is set; then UPDATE_CLASSES_ON_FRAME_DEACTIVATION
   * chooses between reloading classes and resources, or resources only.
   */
  @Nullable
  public static UpdatingPolicy getUpdateOnFrameDeactivationPolicy(JavaeeRunConfigurationCommonSettingsBean mySettingsBean) {
    if (mySettingsBean.UPDATE_ON_FRAME_DEACTIVATION) {
      return mySettingsBean.UPDATE_CLASSES_ON_FRAME_DEACTIVATION
             ? ReloadClassesAndResourcesUpdatingPolicy.getInstance()
             : ReloadResourcesUpdatingPolicy.getInstance();
    }
    return null;
  }

  /**
   * Adapts a ScriptsHelper to the ScriptHelper type by forwarding getDefaultScript; the startup
   * and shutdown helper methods use it when a policy lacks the runner-aware method.
   */
  private static class ScriptHelperWrapper extends ScriptHelper {
    private final ScriptsHelper myDelegate;

    public ScriptHelperWrapper(final ScriptsHelper delegate) {
      myDelegate = delegate;
    }

    public ExecutableObject getDefaultScript(CommonModel model) {
      return myDelegate.getDefaultScript(model);
    }
  }
}
