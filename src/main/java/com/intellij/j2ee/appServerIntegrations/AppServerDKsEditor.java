/*
 * Provides an editor for application server definitions, with a list of servers on the left of a
 * splitter and, on the right, a card panel that shows the selected server's configuration UI.
 * reset takes a fresh modifiable model from ApplicationServersManager and rebuilds the list and
 * cards. The add and remove actions edit that model and rebuild again, and apply checks names,
 * commits the model in a write action and applies each configurable. The list selection listener
 * decides which card is shown. reset has to be called before the add action or apply, since both
 * read the modifiable model, which is null until then.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.CommonBundle;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.UserActivityListener;
import com.intellij.ui.UserActivityWatcher;
import com.intellij.ui.components.JBList;
import com.intellij.util.config.StorageAccessors;
import com.intellij.util.containers.HashMap;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the model provider for the configurables it creates, which receive this editor and
 * through it the current modifiable model.
 */
public class AppServerDKsEditor implements ApplicationServersModelProvider {

  /**
   * Server to preselect on each reset; when null, reset selects the first list entry instead.
   */
  private final ApplicationServer mySelected;

  private final JBList myServerDKs = new JBList();

  private final CardLayout myCardLayout = new CardLayout();
  private final JPanel myConfigurablePanel = new JPanel(myCardLayout);

  /**
   * Maps each listed server to its configurable and the name of that configurable's card in
   * myConfigurablePanel. isModified compares its key set with myInitialServers, so adding or
   * dropping keys is what marks the set of servers as changed.
   */
  private final Map<ApplicationServer, Pair<ApplicationServerConfigurable, String>> mySKDToConfigurableMap =
    new HashMap<ApplicationServer, Pair<ApplicationServerConfigurable, String>>();

  /**
   * Servers listed when the current modifiable model was created; createNewModifiableModel refills
   * it, so after apply the baseline becomes the committed list.
   */
  private final Set<ApplicationServer> myInitialServers = new HashSet<ApplicationServer>();

  /**
   * Component built for each server's configurable; together with the map entry it lets
   * refreshList reuse a server's card instead of building a new configurable.
   */
  private final Map<ApplicationServer, JComponent> myComponents = new HashMap<ApplicationServer, JComponent>();

  private ApplicationServersManager.ApplicationServersManagerModifiableModel myModifiableModel;

  /**
   * Counter for card names; it is never reset, so names stay distinct across reset calls, e.g. a
   * first reset with two servers uses "0" and "1" and a second uses "2" and "3".
   */
  private int myNextId = 0;
  private final static Icon ADD_ICON = IconLoader.getIcon("/general/add.png");
  private final AppServerIntegration[] myIntegrations;

  private final Splitter mySplitter = new Splitter(false);
  /**
   * Global storage keyed by this class's simple name; it keeps the splitter proportion written in
   * disposeUIResources for the next constructor to read.
   */
  private final StorageAccessors myProperties = StorageAccessors.createGlobal(AppServerDKsEditor.class.getSimpleName());
  @NonNls private static final String SPLITTER_PROPORTION = "splitterProportion";
  /**
   * Server whose card was last shown; set in selectElementAt and returned by
   * getSelectedAppliactionServer.
   */
  private ApplicationServer myCurrentSelection;

  /**
   * Watches each configurable component so that edits there repaint the list, letting the renderer
   * show a server name as it is typed.
   */
  private final UserActivityWatcher myUserActivityWatcher = new UserActivityWatcher();

  public AppServerDKsEditor(AppServerIntegration[] integrations, ApplicationServer selected) {
    myIntegrations = integrations;
    mySelected = selected;

    myServerDKs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myServerDKs.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
    myServerDKs.getEmptyText().setText(J2EEBundle.message("not.configured"));

    final JPanel listPanel = createWestPanel();

    mySplitter.setHonorComponentsMinimumSize(true);
    mySplitter.setFirstComponent(listPanel);
    mySplitter.setSecondComponent(myConfigurablePanel);
    mySplitter.setPreferredSize(new Dimension(400, 200));
    // Restores the proportion saved by disposeUIResources, defaulting to 0.3 when none was saved.
    mySplitter.setProportion(myProperties.getFloat(SPLITTER_PROPORTION, 0.3f));

    // The list model is still empty at this point, so this returns at once; the real selection
    // happens in reset.
    trySelectElementAt(0);
    myUserActivityWatcher.addUserActivityListener(new UserActivityListener() {
      public void stateChanged() {
        myServerDKs.repaint();
      }
    });
  }

  private JPanel createWestPanel() {
    final DefaultActionGroup commonActionGroup = new DefaultActionGroup();
    commonActionGroup.add(createAddAction());
    commonActionGroup.add(new MyRemoveAction());

    final ActionToolbar actionToolbar = ActionManager.getInstance().createActionToolbar("unknown", commonActionGroup, true);
    final JPanel listPanel = new JPanel(new BorderLayout());
    listPanel.add(actionToolbar.getComponent(), BorderLayout.NORTH);
    listPanel.add(ScrollPaneFactory.createScrollPane(myServerDKs), BorderLayout.CENTER);
    listPanel.setMinimumSize(new Dimension(50, 70));

    // Shows the library name from the modifiable model; refreshList replaces this renderer with
    // one that shows the configurable's current name.
    myServerDKs.setCellRenderer(new ColoredListCellRenderer() {
      protected void customizeCellRenderer(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        final ApplicationServer applicationServer = (ApplicationServer)value;
        append(myModifiableModel.getLibrary(applicationServer).getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      }
    });

    return listPanel;
  }

  private AnAction createAddAction() {
    final AnAction[] addActions = createAllAddActions();
    // With exactly one integration the button runs that integration's action directly under the
    // generic "Add" label; otherwise, including zero integrations, it opens a popup of
    // per-integration actions.
    final AnAction action = addActions.length == 1 ? new ActionWithLabelWrapper(addActions[0], J2EEBundle.message("action.name.add"))
    : new MultipleAddAction(addActions);
    action.registerCustomShortcutSet(CommonShortcuts.INSERT, myServerDKs);
    return action;
  }

  private AnAction[] createAllAddActions() {
    final ArrayList<AddAction> result = new ArrayList<AddAction>();
    for (AppServerIntegration integration : myIntegrations) result.add(new AddAction(integration));

    // Sorts case-insensitively by presentable name so the popup order does not depend on the order
    // of the integrations array.
    Collections.sort(result, new Comparator<AddAction>() {
      public int compare(final AddAction o1, final AddAction o2) {
        return o1.myIntegration.getPresentableName().compareToIgnoreCase(o2.myIntegration.getPresentableName());
      }
    });

    return result.toArray(new AnAction[result.size()]);
  }

  /**
   * Discards all configurables and cards, takes a new modifiable model and rebuilds. When
   * mySelected is set its index is selected, otherwise the first entry.
   */
  public void reset() {
    mySKDToConfigurableMap.clear();
    myComponents.clear();

    myModifiableModel = createNewModifiableModel();
    refreshList();

    if (myServerDKs.getModel().getSize() > 0) {
      if (mySelected != null) {
        selectElementInList(((DefaultListModel)myServerDKs.getModel()).indexOf(mySelected));
      } else {
        selectElementInList(0);
      }
    }
  }

  private void refreshList() {
    // Every card is re-added from the modifiable model; servers that already have a configurable
    // keep it. The placeholder is added first, so CardLayout shows it until a server is selected.
    myConfigurablePanel.removeAll();

    final JLabel label = new JLabel(J2EEBundle.message("label.text.no.application.server.selected"));
    label.setHorizontalAlignment(SwingConstants.CENTER);

    final JPanel panel = new JPanel(new GridBagLayout());
    panel.add(label, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                            0, 0));
    myConfigurablePanel.add(panel, EMPTY_PANEL_PLACE);

    final DefaultListModel model = new DefaultListModel();
    myServerDKs.setModel(model);
    // Renders a server by its configurable's current, possibly unapplied name; a server without a
    // configurable falls back to the default rendering of the object itself.
    myServerDKs.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        final ApplicationServer appServer = (ApplicationServer)value;
        final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(appServer);
        if (pair != null) {
          value = pair.getFirst().getCurrentServerName();
        }

        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
    });

    // The list is built from a copy sorted by name, so list indexes follow name order rather than
    // the model's order.
    final List<ApplicationServer> allDKs = new ArrayList<ApplicationServer>(myModifiableModel.getCurrentList(myIntegrations));
    ApplicationServersUtil.sortByName(allDKs);
    for (ApplicationServer allDK : allDKs) {
      final ApplicationServerImpl applicationServer = (ApplicationServerImpl)allDK;
      final Pair<ApplicationServerConfigurable, String> existing = mySKDToConfigurableMap.get(applicationServer);
      final JComponent existingComponent = myComponents.get(applicationServer);
      // Reuse needs both entries. A server that has only a map entry, as AddAction leaves it, gets
      // a fresh configurable and card id here, and the earlier configurable is disposed below.
      if (existing != null && existingComponent != null) {
        myConfigurablePanel.add(existingComponent, existing.getSecond());
        model.addElement(applicationServer);
        continue;
      }
      final ApplicationServerConfigurable configurable = applicationServer.createConfigurable(this);
      final String uniqueId = createUniqueId();
      final Pair<ApplicationServerConfigurable, String> oldPair = mySKDToConfigurableMap.put(applicationServer, Pair.create(configurable, uniqueId));
      // put returns the replaced pair, so its UI resources are released before the new component
      // takes its place.
      if (oldPair != null) oldPair.getFirst().disposeUIResources();

      final JComponent component = configurable.createComponent();
      myConfigurablePanel.add(component, uniqueId);
      myUserActivityWatcher.register(component);
      myComponents.put(applicationServer, component);
      // Loads the server's stored settings into the new component; reused components keep their
      // unsaved edits.
      configurable.reset();
      model.addElement(applicationServer);
    }
  }

  private String createUniqueId() {
    return String.valueOf(myNextId++);
  }


  /**
   * Snapshots the servers currently listed for this editor's integrations into myInitialServers,
   * so isModified compares against the state of the new model.
   */
  private ApplicationServersManager.ApplicationServersManagerModifiableModel createNewModifiableModel() {
    final ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel =
      ApplicationServersManager.getInstance().createModifiableModel();
    myInitialServers.clear();
    myInitialServers.addAll(modifiableModel.getCurrentList(myIntegrations));
    return modifiableModel;
  }

  /**
   * Saves the splitter proportion and releases the model and every configurable; the map is
   * cleared afterwards so a later call does not dispose the same configurables again.
   */
  public void disposeUIResources() {
    if (myModifiableModel != null) myModifiableModel.dispose();
    myProperties.setFloat(SPLITTER_PROPORTION, mySplitter.getProportion());
    for (final ApplicationServer applicationServer : mySKDToConfigurableMap.keySet()) {
      mySKDToConfigurableMap.get(applicationServer).getFirst().disposeUIResources();
    }
    mySKDToConfigurableMap.clear();
  }

  public JComponent getComponent() {
    return mySplitter;
  }

  @Nullable
  private ApplicationServer getCurrentSelection() {
    // With single selection the minimum selected index is the only selected one, and -1 means
    // nothing is selected.
    final int selectionIndex = myServerDKs.getSelectionModel().getMinSelectionIndex();
    if (selectionIndex == -1) return null;
    return (ApplicationServer)myServerDKs.getModel().getElementAt(selectionIndex);
  }

  /**
   * Switches the card panel to the selected server's card; a server without a map entry leaves the
   * current card showing. Afterwards UIUtil sets up the enclosing dialog's bounds around the
   * splitter.
   */
  private void selectElementAt(final int selectedIndex) {
    myCurrentSelection = (ApplicationServer)myServerDKs.getModel().getElementAt(selectedIndex);
    final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(myCurrentSelection);
    if (pair != null) {
      myCardLayout.show(myConfigurablePanel, pair.getSecond());
    }

    UIUtil.setupEnclosingDialogBounds(mySplitter);
  }

  /**
   * Snapshot of the servers in list order, passed to createNewApplicationServer along with the
   * model.
   */
  private List<ApplicationServer> collectNewServerDKs() {
    final List<ApplicationServer> newServerDKs = new ArrayList<ApplicationServer>();
    final javax.swing.ListModel model = myServerDKs.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      newServerDKs.add((ApplicationServer)model.getElementAt(i));
    }
    return newServerDKs;
  }

  /**
   * Finds the new server by equals; if refreshList did not list it, the last entry is selected
   * instead.
   */
  private void selectServerElement(final ApplicationServerImpl newServer) {
    final javax.swing.ListModel model = myServerDKs.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      if (newServer.equals(model.getElementAt(i))) {
        selectElementInList(i);
        return;
      }
    }
    trySelectElementAt(model.getSize()-1);
  }

  public ApplicationServer getSelectedAppliactionServer() {
    return myCurrentSelection;
  }

  /**
   * Reports a change when the set of servers differs from the snapshot, e.g. one was added or
   * removed, or when any configurable reports unapplied edits. The printouts appear only in unit
   * test mode.
   */
  public boolean isModified() {
    if (!myInitialServers.equals(mySKDToConfigurableMap.keySet())) {
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        System.out.println("myInitialServers: " + myInitialServers);
        System.out.println("mySKDToConfigurableMap: " + mySKDToConfigurableMap);
      }
      return true;
    }
    for (final Pair<ApplicationServerConfigurable, String> pair : mySKDToConfigurableMap.values()) {
      if (pair.getFirst().isModified()) {
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          System.out.println("Modified: " + pair);
        }
        return true;
      }
    }
    return false;
  }

  private class MyRemoveAction extends IconWithTextAction implements DumbAware {
    public MyRemoveAction() {
      super(J2EEBundle.message("action.name.remove"), J2EEBundle.message("action.description.remove.application.server"),
            IconLoader.getIcon("/general/remove.png"));
      registerCustomShortcutSet(CommonShortcuts.DELETE, myServerDKs);
    }

    public void update(final AnActionEvent e) {
      // Enabled only while a list entry is selected.
      e.getPresentation().setEnabled(getCurrentSelection() != null);
    }

    public void actionPerformed(AnActionEvent e) {
      // Index captured before the list is rebuilt; trySelectElementAt then selects the same
      // position, or the new last entry when the removed server was last, e.g. removing index 2 of
      // 3 selects index 1.
      final int prevSelection = myServerDKs.getSelectionModel().getMinSelectionIndex();

      final ApplicationServer currentSelection = getCurrentSelection();
      if (currentSelection != null) {
        myModifiableModel.deleteApplicationServer(currentSelection);
        final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.remove(currentSelection);
        if (pair != null) {
          pair.getFirst().disposeUIResources();
        }
        // Rebuilding drops the deleted server's card and list entry, because it is no longer in
        // the model's current list.
        refreshList();
        trySelectElementAt(prevSelection);
      }
    }
  }

  private class AddAction extends AnAction implements DumbAware {
    private final AppServerIntegration myIntegration;

    public AddAction(AppServerIntegration integration) {
      super(integration.getPresentableName(), null, ADD_ICON);
      myIntegration = integration;
    }

    public void actionPerformed(AnActionEvent e) {
      final ApplicationServerImpl newServer = ApplicationServersUtil.createNewApplicationServer(myIntegration,
                                                                                                AppServerDKsEditor.this.myModifiableModel,
                                                                                                AppServerDKsEditor.this.collectNewServerDKs(),
                                                                                                AppServerDKsEditor.this.mySplitter);
      // A null result means no server was created, and nothing changes.
      if (newServer != null) {
        final ApplicationServerConfigurable configurable = newServer.createConfigurable(AppServerDKsEditor.this);
        final Pair<ApplicationServerConfigurable, String> pair = new Pair<ApplicationServerConfigurable, String>(configurable, createUniqueId());
        mySKDToConfigurableMap.put(newServer, pair);

        myConfigurablePanel.add(configurable.createComponent(), pair.getSecond());
        refreshList();
        selectServerElement(newServer);
      }
    }
  }

  private class MyListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      final int selectedIndex = myServerDKs.getSelectionModel().getMinSelectionIndex();
      // Ignores events that report -1 and indexes past the model size, so selectElementAt never
      // reads outside the model.
      if (selectedIndex == -1) return;
      if (myServerDKs.getModel().getSize() > selectedIndex) {
        selectElementAt(selectedIndex);
      }
    }
  }

  /**
   * Names are checked before anything is committed, so a blank or duplicate name leaves the model
   * uncommitted. The commit runs in a write action, and then each configurable stores its own
   * settings. Once past the name check, the finally block starts a new modifiable model, and so a
   * new isModified baseline, even when the commit or a configurable throws.
   */
  public void apply() throws ConfigurationException {
    checkServersNames();
    try {
      ApplicationManager.getApplication().runWriteAction(new Runnable() {
        public void run() {
          myModifiableModel.commit();
        }
      });

      for (final ApplicationServer applicationServer : mySKDToConfigurableMap.keySet()) {
        final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(applicationServer);
        pair.getFirst().apply();
      }
    } finally {
      myModifiableModel = createNewModifiableModel();
    }
  }

  private void checkServersNames() throws ConfigurationException {
    // Checks the servers of every registered integration, not only this editor's; servers without
    // a configurable here are checked by their stored name.
    final AppServerIntegration[] allIntegrations = AppServerIntegrationsManager.getInstance().getAllIntegrations();
    final List<ApplicationServer> servers = myModifiableModel.getCurrentList(allIntegrations);
    Set<String> names = new HashSet<String>();
    String name;
    for (ApplicationServer server : servers) {
      final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(server);
      if (pair != null) {
        name = pair.getFirst().getCurrentServerName();
        // Blank names are rejected only for servers that have a configurable here, using the name
        // typed into it.
        if (StringUtil.isEmptyOrSpaces(name)) {
          throw new ConfigurationException(J2EEBundle.message("message.text.application.server.name.cannot.be.empty"), CommonBundle.getErrorTitle());
        }
      } else {
        name = server.getName();
      }
      // The duplicate check is exact and case-sensitive: "Tomcat" and "tomcat" both pass, but a
      // second "Tomcat" throws with that name in the message.
      if (names.contains(name)) {
        throw new ConfigurationException(J2EEBundle.message("message.text.application.server.already.exists", name),
                                         CommonBundle.getErrorTitle());
      }
      names.add(name);
    }
  }

  /**
   * Clamps the index to the last entry and does nothing on an empty list; a negative index is
   * passed on unchanged.
   */
  private void trySelectElementAt(int prevSelection) {
    final int size = myServerDKs.getModel().getSize();
    if (size == 0) {
      return;
    }
    if (prevSelection > size - 1) {
      final int selectedElement = size - 1;
      selectElementInList(selectedElement);
    }
    else {
      selectElementInList(prevSelection);
    }
  }

  private void selectElementInList(final int selectedElement) {
    // Giving the same index for both ends selects one row; when this changes the selection, the
    // listener shows that row's card.
    myServerDKs.getSelectionModel().setSelectionInterval(selectedElement, selectedElement);
  }

  /**
   * Shows a wrapped action under a fixed label; copyFrom takes over the wrapped action's
   * presentation and shortcuts, and then the text is replaced.
   */
  private static class ActionWithLabelWrapper extends IconWithTextAction implements DumbAware {
    private final AnAction myAction;
    private final String myText;

    public ActionWithLabelWrapper(final AnAction action, final String text) {
      myAction = action;
      myText = text;
      copyFrom(myAction);
      getTemplatePresentation().setText(myText);
    }

    public void actionPerformed(final AnActionEvent e) {
      myAction.actionPerformed(e);
    }

    /**
     * The delegate's update runs first and may set its own text, so the fixed label is set again
     * after it.
     */
    public void update(final AnActionEvent e) {
      myAction.update(e);
      e.getPresentation().setText(myText);
    }
  }

  /**
   * Add button used when there is not exactly one integration; each click builds a new popup group
   * from the sorted actions.
   */
  private static class MultipleAddAction extends IconWithTextAction implements DumbAware {
    private final AnAction[] myActions;

    public MultipleAddAction(final AnAction[] actions) {
      super(J2EEBundle.message("action.name.add"), J2EEBundle.message("action.description.add.application.server"), ADD_ICON);
      myActions = actions;
    }

    public void actionPerformed(final AnActionEvent e) {
      final DefaultActionGroup group = new DefaultActionGroup();
      for (AnAction action : myActions) {
        group.add(action);
      }

      // The popup opens 10 pixels right of and below the top-left corner of the component that
      // received the input event.
      final ActionPopupMenu popupMenu = ActionManager.getInstance().createActionPopupMenu("TodoViewToolbar", group);
      popupMenu.getComponent().show(e.getInputEvent().getComponent(), 10, 10);
    }
  }

  /**
   * Card name of the placeholder panel that shows when no server card has been selected.
   */
  @NonNls protected static final String EMPTY_PANEL_PLACE = "empty";

  /**
   * Model that the actions and configurables edit; reset and apply replace it, so a reference
   * taken earlier can point to a superseded model.
   */
  public ApplicationServersManager.ApplicationServersManagerModifiableModel getApplicationServersModel() {
    return myModifiableModel;
  }

}
