/*
 * Edits the deployment part of a run configuration strategy: a list of deployment sources on the
 * left and a card-layout area on the right, with one settings panel per source shown when exactly
 * that source is selected. How the list is ordered is delegated to a DeployOrderHandler, chosen
 * once from whether the provider says deploy order matters: insertion order in a DefaultListModel,
 * or sorted by presentable name with up/down buttons disabled. resetEditorFrom rebuilds the list,
 * the panel map and the cards from stored models, and applyEditorTo writes every panel back into
 * models in list order. Adding or removing artifact sources toggles the build-artifact-before-run
 * option and fires a settings-changed event on the editor context. Other code finds the panel from
 * its component through a weak reference stored as a client property.
 */
package com.intellij.javaee.deployment.ui;

import com.intellij.ide.DataManager;
import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentProvider;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ui.actions.AddArtifactToDeployAction;
import com.intellij.javaee.deployment.ui.actions.AddArtifactToDeployActionRunnable;
import com.intellij.javaee.deployment.ui.actions.AddExternalFileToDeployAction;
import com.intellij.javaee.deployment.ui.actions.OpenArtifactEditorAction;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorContext;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Disposer;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider;
import com.intellij.peer.PeerFactory;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SortedListModel;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBList;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Insets;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentSettingsPanel extends SettingsEditor<CommonStrategy> {
  /**
   * Used for the null-settings assertions and for reporting providers that return no new model.
   */
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.deployment.DeploymentSettingsPanel");
  /**
   * Client property key under which createEditor stores a weak reference to this editor;
   * getPanelFromProperty reads it back.
   */
  @NonNls private static final String DEPLOYMENT_SETTINGS_PANEL_KEY = "ARTIFACT_DEPLOYMENT_SETTINGS_PANEL_KEY";
  /**
   * Orders by presentable name with String.compareTo, so it is case-sensitive: "Web" (W = 87)
   * sorts before "app" (a = 97). Only the sorted order handler uses it.
   */
  private static final Comparator<DeploymentSource> DEPLOYMENT_SOURCE_COMPARATOR = new Comparator<DeploymentSource>() {
    @Override
    public int compare(DeploymentSource o1, DeploymentSource o2) {
      return o1.getPresentableName().compareTo(o2.getPresentableName());
    }
  };
  private JPanel myMainPanel;
  private JPanel myPropertiesPanel;
  private JPanel myDeploymentModelsListPanel;
  private JBList myDeploymentModelsList;
  private final CommonStrategy myCommonModel;
  private final DeploymentProvider myDeploymentProvider;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * Every source in the list needs an entry here, because applyEditorTo looks up a panel for each
   * listed source; createPanel adds both together.
   */
  private final Map<DeploymentSource, DeploymentModelSettingsPanel> myPanels = new HashMap<DeploymentSource, DeploymentModelSettingsPanel>();
  private final Project myProject;
  private final DeployOrderHandler myDeployOrderHandler;

  public DeploymentSettingsPanel(@NotNull final CommonStrategy commonModel, @NotNull final DeploymentProvider deploymentProvider,
                                 @NotNull final JavaeeRunConfigurationEditorContext editorContext) {
    super();
    // Must run first, since the lines below use the panels it creates.
    $$$setupUI$$$();
    myCommonModel = commonModel;
    myProject = commonModel.getProject();
    myDeploymentProvider = deploymentProvider;
    myEditorContext = editorContext;
    myPropertiesPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));


    // Decides once, for the lifetime of the editor, whether the user controls deploy order or
    // names do.
    myDeployOrderHandler = deploymentProvider.isDeployOrderMatter() ? new CustomDeployOrderHandler() : new SortedDeployOrderHandler();
    // createListModel also stores the model inside the handler, so it must be called before any
    // other handler method.
    myDeploymentModelsList = new JBList(myDeployOrderHandler.createListModel());
    myDeploymentModelsList.getEmptyText().setText("Nothing to deploy");
    // The cast is valid because the handlers only ever hold DeploymentSource items.
    PeerFactory.getInstance().getUIHelper().installListSpeedSearch(myDeploymentModelsList, new Function<Object, String>() {
      @Override
      public String fun(Object o) {
        return ((DeploymentSource)o).getPresentableName();
      }
    });
    // Each selection change swaps the card on the right.
    myDeploymentModelsList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(final ListSelectionEvent e) {
        updateArtifactPropertiesPanel();
      }
    });

    myDeploymentModelsList.setCellRenderer(new DeploymentModelListCellRenderer());
    final ToolbarDecorator toolbarDecorator = ToolbarDecorator.createDecorator(myDeploymentModelsList);
    final ExternalFileDeploymentProvider externalFileDeploymentProvider = myDeploymentProvider.getExternalFileDeploymentProvider();
    final boolean hasExternalProvider = externalFileDeploymentProvider != null;
    // Without an external file provider the add button runs the artifact action directly, so it is
    // labelled for that case; with one, the button opens a popup offering both add actions.
    if (!hasExternalProvider) {
      //noinspection DialogTitleCapitalization
      toolbarDecorator.setAddActionName("Add Artifact to Deploy");
    }

    toolbarDecorator.setAddAction(hasExternalProvider ? new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton anActionButton) {
        final DefaultActionGroup addGroup = new DefaultActionGroup(null, true);
        addGroup.add(new AddArtifactToDeployAction(DeploymentSettingsPanel.this));
        addGroup.add(new AddExternalFileToDeployAction(DeploymentSettingsPanel.this, externalFileDeploymentProvider));
        // The popup takes its data context from the button's component and lets the user pick an
        // entry by mnemonic.
        final ListPopup listPopup = JBPopupFactory.getInstance().createActionGroupPopup(null, addGroup, DataManager.getInstance().getDataContext(anActionButton.getContextComponent()), JBPopupFactory.ActionSelectionAid.MNEMONICS, false);
        listPopup.show(anActionButton.getPreferredPopupPoint());
      }
    } : new AddArtifactToDeployActionRunnable(this));

    OpenArtifactEditorAction openArtifactEditorAction = new OpenArtifactEditorAction(this);
    // The edit-source shortcut works while focus is in the list panel and is unregistered when
    // this editor is disposed.
    openArtifactEditorAction.registerCustomShortcutSet(CommonShortcuts.getEditSource(), myDeploymentModelsListPanel, this);
    toolbarDecorator.addExtraAction(openArtifactEditorAction);

    // Lets the sorted handler remove the up/down buttons.
    myDeployOrderHandler.customizeToolbarDecorator(toolbarDecorator);
    myDeploymentModelsListPanel.add(toolbarDecorator.createPanel(), BorderLayout.CENTER);

    // Nothing is selected yet, so this shows the "empty" card.
    updateArtifactPropertiesPanel();
  }

  /**
   * Drops artifact sources whose artifact is no longer among the project's artifacts; non-artifact
   * sources are kept. Stale ones are collected first so the handler's items are not changed while
   * being iterated.
   */
  public void updateDeploymentModels() {
    final Set<Artifact> artifacts = new HashSet<Artifact>(Arrays.asList(ArtifactManager.getInstance(myProject).getArtifacts()));
    List<DeploymentSource> toRemove = new ArrayList<DeploymentSource>();
    for (DeploymentSource source : myDeployOrderHandler.getItems()) {
      if (source instanceof ArtifactDeploymentSource) {
        if (!artifacts.contains(((ArtifactDeploymentSource)source).getArtifact())) {
          toRemove.add(source);
        }
      }
    }
    removeModels(toRemove);
    myMainPanel.revalidate();
  }

  /**
   * With exactly one source selected its card is shown; with none or several, the blank "empty"
   * card is shown.
   */
  private void updateArtifactPropertiesPanel() {
    final List<DeploymentSource> selected = getSelectedSources();
    if (selected.size() == 1) {
      showCard(getCardName(selected.get(0)));
    }
    else {
      showCard("empty");
    }
  }

  public List<DeploymentSource> getSelectedSources() {
    final ArrayList<DeploymentSource> models = new ArrayList<DeploymentSource>();
    for (Object value : myDeploymentModelsList.getSelectedValues()) {
      models.add((DeploymentSource) value);
    }
    return models;
  }

  /**
   * For a source named "app.war" the card is "source:app.war"; createPanel and
   * updateArtifactPropertiesPanel must build the name the same way.
   */
  private static String getCardName(@NotNull final DeploymentSource deploymentSource) {
    return "source:" + deploymentSource.getPresentableName();
  }

  private void showCard(final String name) {
    ((CardLayout)myPropertiesPanel.getLayout()).show(myPropertiesPanel, name);
  }

  /**
   * Remembers the current selection, rebuilds the list and panels from the stored models, then
   * reselects any remembered source still present by equality. Each setSelectedValue replaces the
   * selection, so at most one source ends up selected.
   */
  protected void resetEditorFrom(final CommonStrategy s) {
    final DeploymentSettings settings = s.getDeploymentSettings();

    final List<DeploymentSource> selectedSourceNames = getSelectedSources();
    myDeployOrderHandler.clearItems();
    myPanels.clear();

    // Logs an error with the provider as the message when the strategy has no settings.
    LOG.assertTrue(settings != null, myDeploymentProvider);

    for (DeploymentModel deploymentModel : settings.getDeploymentModels()) {
      createPanel(s, deploymentModel);
    }

    for (DeploymentSource selected : selectedSourceNames) {
      myDeploymentModelsList.setSelectedValue(selected, true);
    }
  }

  /**
   * Registering with Disposer ties the panel's lifetime to this editor. The card is added before
   * the source enters the list, so a selection made right after, as in addDeploymentModel, already
   * finds its card.
   */
  private void createPanel(@NotNull final CommonStrategy commonStrategy, @NotNull final DeploymentModel deploymentModel) {
    final DeploymentModelSettingsPanel panel = new DeploymentModelSettingsPanel(deploymentModel, commonStrategy, myDeploymentProvider);
    Disposer.register(this, panel);
    panel.loadFrom(deploymentModel);

    final DeploymentSource deploymentSource = deploymentModel.getDeploymentSource();
    myPanels.put(deploymentSource, panel);

    myPropertiesPanel.add(panel.getMainPanel(), getCardName(deploymentSource));
    myDeployOrderHandler.addItem(deploymentSource);
  }

  /**
   * Rebuilds the model list in list order, reusing each stored model whose source is still listed
   * and creating new ones for added sources; stored models whose source is gone are dropped.
   * Example: stored A, B and listed B, C give [B reused, C new].
   */
  protected void applyEditorTo(final CommonStrategy s) throws ConfigurationException {
    final DeploymentSettingsImpl deploymentSettings = (DeploymentSettingsImpl)s.getDeploymentSettings();
    LOG.assertTrue(deploymentSettings != null, myDeploymentProvider);

    final Map<DeploymentSource, DeploymentModel> source2model = new HashMap<DeploymentSource, DeploymentModel>();
    for (DeploymentModel deploymentModel : deploymentSettings.getDeploymentModels()) {
      source2model.put(deploymentModel.getDeploymentSource(), deploymentModel);
    }

    final List<DeploymentModel> result = new ArrayList<DeploymentModel>();
    // take it from the list in order to preserve the old order of deployment models
    for (final DeploymentSource source : myDeployOrderHandler.getItems()) {
      final DeploymentModelSettingsPanel panel = myPanels.get(source);
      // remove rather than get, so each stored model is reused at most once.
      DeploymentModel resultModel = source2model.remove(source);
      if (resultModel == null) {
        resultModel = myDeploymentProvider.createNewDeploymentModel(s, source);
      }

      panel.applyTo(resultModel);
      result.add(resultModel);
    }
    deploymentSettings.setModels(result);
  }

  /**
   * Does nothing if the artifact is already deployed; otherwise wraps it in a pointer and an
   * artifact source and adds it like any other source.
   */
  public void markForDeployment(final Artifact artifact) {
    for (Artifact addedArtifact : getAddedArtifacts()) {
      if (addedArtifact.equals(artifact)) {
        return;
      }
    }

    final ArtifactPointer pointer = ArtifactPointerManager.getInstance(myProject).createPointer(artifact);
    final ArtifactDeploymentSource source = JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(pointer);
    addDeploymentModel(source);
  }

  @NotNull
  protected JComponent createEditor() {
    // A weak reference, so the component's property does not keep this editor reachable by itself.
    myMainPanel.putClientProperty(DEPLOYMENT_SETTINGS_PANEL_KEY, new WeakReference<DeploymentSettingsPanel>(this));
    return myMainPanel;
  }

  protected void disposeEditor() {
  }

  @Nullable
  public static DeploymentSettingsPanel getPanelByComponent(final Component component) {
    if (!(component instanceof JComponent)) return null;

    final JComponent jComponent = (JComponent)component;
    DeploymentSettingsPanel settingsPanel = getPanelFromProperty(jComponent);
    if (settingsPanel != null) return settingsPanel;

    final Component[] components = jComponent.getComponents();
    for (Component component1 : components) {
      if (component1 instanceof JComponent) {
        settingsPanel = getPanelFromProperty((JComponent)component1);
        if (settingsPanel != null) return settingsPanel;
      }
    }
    return null;
  }

  @Nullable
  private static DeploymentSettingsPanel getPanelFromProperty(final JComponent jComponent) {
    final WeakReference<DeploymentSettingsPanel> ref = (WeakReference<DeploymentSettingsPanel>) jComponent.getClientProperty(DEPLOYMENT_SETTINGS_PANEL_KEY);
    return ref == null ? null : ref.get();
  }

  /**
   * Removes each source from the list and the panel map and clears its build-before-run option if
   * it is an artifact, then fires a single change event, even for an empty list.
   */
  public void removeModels(final List<DeploymentSource> models) {
    for (final DeploymentSource model : models) {
      myDeployOrderHandler.removeItem(model);
      myPanels.remove(model);
      if (model instanceof ArtifactDeploymentSource) {
        onArtifactDeploymentChanged(((ArtifactDeploymentSource)model), false);
      }
    }
    myEditorContext.fireDeploymentSettingsChanged();
  }

  public DeploymentProvider getDeploymentProvider() {
    return myDeploymentProvider;
  }

  /**
   * Collected into a set, so duplicate artifacts collapse; sources whose artifact is null are
   * skipped.
   */
  public Set<Artifact> getAddedArtifacts() {
    final Set<Artifact> result = new HashSet<Artifact>();
    for (DeploymentSource deploymentModel : myDeployOrderHandler.getItems()) {
      if (deploymentModel instanceof ArtifactDeploymentSource) {
        ContainerUtil.addIfNotNull(((ArtifactDeploymentSource)deploymentModel).getArtifact(), result);
      }
    }
    return result;
  }

  /**
   * When the provider returns no model, only an error is logged and nothing is added. Otherwise
   * the selection is cleared and the new source is selected and scrolled to, which shows its card
   * through the selection listener.
   */
  public void addDeploymentModel(final DeploymentSource deploymentSource) {
    final DeploymentModel model = myDeploymentProvider.createNewDeploymentModel(myCommonModel, deploymentSource);
    //backwards compatibility
    if (model == null) {
      LOG.error(myDeploymentProvider.getClass() + " uses deprecated 'createNewDeploymentModel' method");
      return;
    }
    createPanel(myCommonModel, model);
    myDeploymentModelsList.setSelectedIndices(ArrayUtil.EMPTY_INT_ARRAY);
    myDeploymentModelsList.setSelectedValue(deploymentSource, true);
    if (deploymentSource instanceof ArtifactDeploymentSource) {
      onArtifactDeploymentChanged((ArtifactDeploymentSource)deploymentSource, true);
    }
    myEditorContext.fireDeploymentSettingsChanged();
  }

  /**
   * Turns the build-before-run option for the artifact on when added and off when removed, using
   * the main panel as the context component; an artifact that is null is left alone.
   */
  private void onArtifactDeploymentChanged(final ArtifactDeploymentSource deploymentSource, final boolean added) {
    Artifact artifact = deploymentSource.getArtifact();
    if (artifact != null) {
      BuildArtifactsBeforeRunTaskProvider.setBuildArtifactBeforeRunOption(myMainPanel, artifact, added);
    }
  }

  public Project getProject() {
    return myProject;
  }

  // Builds the panel layout: the deployment list on the left, the per-source property cards on the right
  private void $$$setupUI$$$() {
    // Carries the titled border; content goes in its center.
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new BorderLayout(0, 0));
    myMainPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    myMainPanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndent.createTitledBorder(null, "Deploy at the server startup", 0, 0, null, null));
    final JPanel contentPanel = new JPanel();
    // One row, two columns: the list panel in column 0, the property cards in column 1.
    contentPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(contentPanel, BorderLayout.CENTER);
    myDeploymentModelsListPanel = new JPanel();
    myDeploymentModelsListPanel.setLayout(new BorderLayout(0, 0));
    contentPanel.add(myDeploymentModelsListPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 7, 3, null, null, null));
    myPropertiesPanel = new JPanel();
    myPropertiesPanel.setLayout(new CardLayout(0, 0));
    contentPanel.add(myPropertiesPanel, new GridConstraints(0, 1, 1, 1, 4, 2, 3, 3, null, null, null));
    final JPanel emptyPanel = new JPanel();
    emptyPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The blank card shown when zero or several sources are selected.
    myPropertiesPanel.add(emptyPanel, "empty");
  }

  /**
   * Returns the same root panel that createEditor hands out.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Hides whether the list is ordered by the user or by name, so the panel's add, remove, reset
   * and apply code works the same for both.
   */
  private interface DeployOrderHandler {
    AbstractListModel createListModel();

    Iterable<DeploymentSource> getItems();

    void clearItems();

    void addItem(DeploymentSource item);

    void removeItem(DeploymentSource item);

    void customizeToolbarDecorator(ToolbarDecorator toolbarDecorator);
  }

  /**
   * The stored model is null until createListModel has been called.
   */
  private abstract class DeployOrderHandlerBase<T extends AbstractListModel> implements DeployOrderHandler {
    private T myListModel;

    @Override
    public T createListModel() {
      myListModel = doCreateListModel();
      return myListModel;
    }

    protected final T getListModel() {
      return myListModel;
    }

    protected abstract T doCreateListModel();
  }

  /**
   * Keeps sources in insertion order, which applyEditorTo turns into deployment order; the toolbar
   * is left as is.
   */
  private class CustomDeployOrderHandler extends DeployOrderHandlerBase<DefaultListModel> {
    @Override
    protected DefaultListModel doCreateListModel() {
      return new DefaultListModel();
    }

    @Override
    public Iterable<DeploymentSource> getItems() {
      // Copies the model's current contents into a new list, so callers that remove items while
      // iterating, such as removeModels, are not affected.
      return ContainerUtil.map(getListModel().toArray(), new Function.Self<Object, DeploymentSource>());
    }

    @Override
    public void clearItems() {
      getListModel().clear();
    }

    @Override
    public void addItem(DeploymentSource item) {
      //noinspection unchecked
      getListModel().addElement(item);
    }

    @Override
    public void removeItem(DeploymentSource item) {
      // Removes the first element equal to the item; a missing item is ignored.
      getListModel().removeElement(item);
    }

    @Override
    public void customizeToolbarDecorator(ToolbarDecorator toolbarDecorator) {
    }
  }

  /**
   * Keeps sources ordered by presentable name, so moving items would have no effect and the
   * up/down buttons are disabled.
   */
  private class SortedDeployOrderHandler extends DeployOrderHandlerBase<SortedListModel<DeploymentSource>> {
    @Override
    protected SortedListModel<DeploymentSource> doCreateListModel() {
      return SortedListModel.create(DEPLOYMENT_SOURCE_COMPARATOR);
    }

    @Override
    public Iterable<DeploymentSource> getItems() {
      return getListModel().getItems();
    }

    @Override
    public void clearItems() {
      getListModel().clear();
    }

    @Override
    public void addItem(DeploymentSource item) {
      getListModel().add(item);
    }

    @Override
    public void removeItem(DeploymentSource item) {
      getListModel().remove(item);
    }

    @Override
    public void customizeToolbarDecorator(ToolbarDecorator toolbarDecorator) {
      toolbarDecorator.disableUpDownActions();
    }
  }

  /**
   * Shows each source's presentable name and icon; values that are not sources keep the default
   * rendering.
   */
  private static class DeploymentModelListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
      final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof DeploymentSource) {
        final DeploymentSource deploymentSource = (DeploymentSource)value;
        setText(deploymentSource.getPresentableName());
        setIcon(deploymentSource.getIcon());
      }
      return component;
    }
  }

}
