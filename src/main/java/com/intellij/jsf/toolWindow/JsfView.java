/*
 * Builds the JSF tool window panel: a tree of the project's JSF model, driven by a
 * JamAbstractTreeBuilder over JsfTreeStructure, with a toolbar of toggle buttons above it. The
 * constructor wires up the tree, builder and listeners in order and ties the panel's lifetime to
 * the project. The builder and the message-bus connection are tied to the panel, so disposing the
 * project tears all three down. PSI changes, root changes and module add, remove or rename events
 * all go to updateTree, which queues a rebuild. The shared JsfNodesConfig is read by the tree
 * structure and changed by the toolbar toggles, and getData exposes the selected model element for
 * navigation.
 */
package com.intellij.jsf.toolWindow;

import com.intellij.ProjectTopics;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.jam.view.tree.JamAbstractTreeBuilder;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.toolWindow.tree.JsfTreeStructure;
import com.intellij.jsf.toolWindow.tree.actions.NodeTypesToggleAction;
import com.intellij.jsf.toolWindow.tree.nodes.JsfModelElementNode;
import com.intellij.jsf.toolWindow.tree.nodes.JsfNodeTypes;
import com.intellij.jsf.toolWindow.tree.nodes.JsfNodesConfig;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ModuleListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.pom.Navigatable;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.EditSourceOnDoubleClickHandler;
import com.intellij.util.PlatformIcons;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.tree.TreeUtil;
import com.intellij.util.xml.DomElement;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfView extends SimpleToolWindowPanel implements Disposable {

  private final Project myProject;
  /**
   * Node-type visibility settings, shared by reference with JsfTreeStructure and every toolbar
   * toggle action, so a toggle changes what the structure builds.
   */
  private final JsfNodesConfig myNodesConfig = new JsfNodesConfig();
  private final JamAbstractTreeBuilder myBuilder;
  private final Tree myTree;

  public JsfView(Project project) {
    super(true, true);
    myProject = project;
    myTree = new Tree();
    // The tree must exist before the builder, which is bound to it; the structure receives the
    // same config object the toolbar edits.
    myBuilder = new JamAbstractTreeBuilder(myTree, new JsfTreeStructure(myProject, myNodesConfig));
    // Components are set up before listeners subscribe, so any event that arrives already finds an
    // initialized root to update.
    initComponents();
    initListeners();
    // Disposing the project disposes this panel, and through it the builder and the message-bus
    // connection registered under it.
    Disposer.register(project, this);
  }

  public void initComponents() {
    // The root is initialized before the tree is configured; registering the builder under this
    // panel makes it go away with the panel.
    myBuilder.initRootNode();
    Disposer.register(this, myBuilder);

    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
    // Single selection keeps getData simple, since it reads only the first selected element.
    myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Constructing TreeSpeedSearch attaches type-to-search to the tree, so the instance need not
    // be kept.
    new TreeSpeedSearch(myTree);
    ToolTipManager.sharedInstance().registerComponent(myTree);
    TreeUtil.installActions(myTree);

    // Double-clicking a node opens its source.
    EditSourceOnDoubleClickHandler.install(myTree);

    add(createToolbar(myBuilder), BorderLayout.NORTH);
    add(ScrollPaneFactory.createScrollPane(myTree), BorderLayout.CENTER);
  }

  private void initListeners() {
    PsiModificationTracker.Listener modificationHandler = new PsiModificationTracker.Listener() {
      public void modificationCountChanged() {
        updateTree();
      }
    };

    ModuleRootListener moduleRootListener = new ModuleRootListener() {
      public void beforeRootsChange(ModuleRootEvent event) {
      }

      public void rootsChanged(ModuleRootEvent event) {
        updateTree();
      }
    };

    ModuleListener moduleListener = new ModuleListener() {
      public void moduleAdded(Project project, Module module) {
        updateTree();
      }

      public void beforeModuleRemoved(Project project, Module module) {
      }

      public void moduleRemoved(Project project, Module module) {
        updateTree();
      }

      public void modulesRenamed(Project project, List<Module> modules) {
        updateTree();
      }
    };
    // Connecting with this panel as parent drops all three subscriptions when the panel is
    // disposed.
    MessageBusConnection connection = myProject.getMessageBus().connect(this);
    connection.subscribe(PsiModificationTracker.TOPIC, modificationHandler);
    connection.subscribe(ProjectTopics.PROJECT_ROOTS, moduleRootListener);
    connection.subscribe(ProjectTopics.MODULES, moduleListener);
  }

  private void updateTree() {
    // Events can arrive after the builder is disposed or before it has a UI; in either case no
    // update is queued.
    if (!myBuilder.isDisposed() && myBuilder.getUi() != null) {
      myBuilder.queueUpdate();
    }
  }

  /**
   * Each toggle shares the builder and myNodesConfig, so flipping one changes the config for its
   * JsfNodeTypes and can refresh the tree through the builder. A separator splits the libraries
   * toggle from the six model-kind toggles.
   */
  private JComponent createToolbar(@NotNull AbstractTreeBuilder builder) {
    DefaultActionGroup actions = new DefaultActionGroup();
    actions.add(new NodeTypesToggleAction(builder, myNodesConfig, JsfNodeTypes.LIBRARIES, FacesUIBundle.message("actions.show.libraries"), PlatformIcons.LIBRARY_ICON));
    actions.addSeparator();
    actions.add(new NodeTypesToggleAction(builder, myNodesConfig, JsfNodeTypes.MANAGED_BEANS, FacesUIBundle.message("actions.show.managed.beans"), FacesIcons.MANAGED_BEAN_ICON));
    actions.add(new NodeTypesToggleAction(builder, myNodesConfig, JsfNodeTypes.CONVERTER, FacesUIBundle.message("actions.show.converters"), FacesIcons.CONVERTER_ICON));
    actions.add(new NodeTypesToggleAction(builder, myNodesConfig, JsfNodeTypes.COMPONENT, FacesUIBundle.message("actions.show.components"), FacesIcons.COMPONENT_ICON));
    actions.add(new NodeTypesToggleAction(builder, myNodesConfig, JsfNodeTypes.RENDERER, FacesUIBundle.message("actions.show.renderers"), FacesIcons.RENDERER_ICON));
    actions.add(new NodeTypesToggleAction(builder, myNodesConfig, JsfNodeTypes.VALIDATOR, FacesUIBundle.message("actions.show.validators"), FacesIcons.VALIDATOR_ICON));
    actions.add(new NodeTypesToggleAction(builder, myNodesConfig, JsfNodeTypes.LISTENER_FOR, FacesUIBundle.message("actions.show.listeners"), FacesIcons.LISTENER_FOR_ICON));

    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("unknown", actions, true);
    // Targeting this panel makes the toolbar actions take their data context from it.
    toolbar.setTargetComponent(this);
    return toolbar.getComponent();
  }

  public void dispose() {
  } // we must have it to correctly dispose builder

  @Override
  public Object getData(@NonNls String dataId) {
    Object res = super.getData(dataId);
    if (res != null) {
      return res;
    }

    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "JSF_Tool_Window";
    }

    Set<Object> elements = myBuilder.getSelectedElements();

    if (!elements.isEmpty()) {
      // With single selection at most one element is present, so the first one is the whole
      // selection.
      Object nodeDescriptor = elements.iterator().next();
      if (PlatformDataKeys.NAVIGATABLE_ARRAY.is(dataId) && nodeDescriptor instanceof JsfModelElementNode) {
        JsfModelElementNode node = (JsfModelElementNode)nodeDescriptor;
        if (node.isValid()) {
          Object modelElement = node.getModelElement();
          if (modelElement instanceof Navigatable) {
            return new Navigatable[]{(Navigatable)modelElement};
          }
          if (modelElement instanceof DomElement) {
            DomElement element = (DomElement)modelElement;
            return new Navigatable[]{(Navigatable)element.getXmlElement()};
          }
        }
      }
      return null;
    }
    return null;
  }
}
