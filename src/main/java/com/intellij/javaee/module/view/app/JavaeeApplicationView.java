/*
 * Shows the project's Java EE application facets as a tree in a tool window panel, built
 * asynchronously by a JamAbstractTreeBuilder whose hidden root lists one node per application
 * facet. The constructor builds the tree, initComponents wires the builder, mouse handlers and
 * toolbar, and initListeners subscribes to PSI, root, facet, module, file system, file status and
 * clipboard events. Each listener only calls updateTree, which queues a builder update. The
 * listeners and the builder are disposed with this panel, which is itself registered under the
 * project. getData serves action data from the selection, and the static select method opens the
 * tool window and selects a path.
 */
package com.intellij.javaee.module.view.app;

import com.intellij.ProjectTopics;
import com.intellij.facet.ProjectWideFacetAdapter;
import com.intellij.facet.ProjectWideFacetListenersRegistry;
import com.intellij.ide.CommonActionsManager;
import com.intellij.ide.DefaultTreeExpander;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.TreeExpander;
import com.intellij.jam.view.tree.JamAbstractTreeBuilder;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.jam.view.tree.JamTreeStructure;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.module.view.app.nodes.ApplicationFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ModuleListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vcs.FileStatusListener;
import com.intellij.openapi.vcs.FileStatusManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.EditSourceOnDoubleClickHandler;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationView extends SimpleToolWindowPanel implements Disposable {
  private final Project myProject;
  private final JamAbstractTreeBuilder myBuilder;
  private final Tree myTree;

  public JavaeeApplicationView(Project project) {
    super(true, true);
    myProject = project;
    myTree = new Tree();
    final J2EEModuleParameters parameters = new J2EEModuleParameters(true);
    // The root descriptor wraps the project itself; its node is hidden by setRootVisible(false) in
    // initComponents.
    myBuilder = new JamAbstractTreeBuilder(myTree, JamTreeStructure.asyncInstance(
      new JamNodeDescriptor<Project>(myProject, null, parameters, myProject) {
        @Override
        public JamNodeDescriptor[] getChildren() {
          // Keeps the root so the anonymous Function can pass it as parent of each facet node.
          final JamNodeDescriptor<Project> parentDescriptor = this;
          final JamTreeParameters parameters = (JamTreeParameters)getParameters();
          // Children are recomputed from the project's current application facets on each call, so
          // a queued update shows added or removed facets; no facets gives an empty array.
          return ContainerUtil.map2Array(JavaeeFacetUtil.getInstance().getJavaeeFacets(JavaeeApplicationFacet.ID, getProject()),
                                         JamNodeDescriptor.class, new Function<JavaeeApplicationFacet, JamNodeDescriptor>() {
                                           public JamNodeDescriptor fun(JavaeeApplicationFacet param) {
                                             return new ApplicationFacetNodeDescriptor(param, parentDescriptor, parameters);
                                           }
                                         });
        }

        protected String getNewNodeText() {
          return myProject.getName();
        }

      }, myProject));
    // The builder must exist before initComponents initialises it, and listeners come last so that
    // their updates reach an initialised builder.
    initComponents();
    initListeners();
    // Ties this panel, and through it the builder and every listener registered with it as parent,
    // to the project's lifetime.
    Disposer.register(myProject, this);
  }

  private void initComponents() {
    myBuilder.init();
    // The builder is disposed with the panel; updateTree checks isDisposed so late events are
    // dropped.
    Disposer.register(this, myBuilder);
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);

    // Swing shows tooltips only for components registered with its tooltip manager, so node
    // tooltips depend on this.
    ToolTipManager.sharedInstance().registerComponent(myTree);

    TreeUtil.installActions(myTree);
    EditSourceOnDoubleClickHandler.install(myTree);

    // The speed search installs itself on the tree; no reference needs to be kept.
    new TreeSpeedSearch(myTree);
    PopupHandler.installPopupHandler(myTree, "J2EEViewPopupMenu", "J2EEViewPopup");
    setToolbar(createToolbar());
    setContent(ScrollPaneFactory.createScrollPane(myTree));
  }

  private void initListeners() {
    // The connection is bound to this panel, so every subscription below ends when the panel is
    // disposed.
    final MessageBusConnection messageBus = myProject.getMessageBus().connect(this);
    // Every PSI modification count change queues a refresh of the whole tree.
    messageBus.subscribe(PsiModificationTracker.TOPIC, new PsiModificationTracker.Listener() {
      public void modificationCountChanged() {
        updateTree();
      }
    });

    // Only the after-change callback refreshes; beforeRootsChange is left empty.
    messageBus.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      public void beforeRootsChange(ModuleRootEvent event) {

      }

      public void rootsChanged(ModuleRootEvent event) {
        updateTree();
      }
    });
    // This listener is registered with the panel as parent, so it ends with the panel like the bus
    // subscriptions.
    ProjectWideFacetListenersRegistry.getInstance(myProject).registerListener(JavaeeApplicationFacet.ID, new ProjectWideFacetAdapter<JavaeeApplicationFacet>() {
      public void facetConfigurationChanged(JavaeeApplicationFacet facet) {
        updateTree();
      }

      @Override
      public void facetRemoved(JavaeeApplicationFacet facet) {
        updateTree();
      }

      @Override
      public void facetAdded(JavaeeApplicationFacet facet) {
        updateTree();
      }
    }, this);

    messageBus.subscribe(ProjectTopics.MODULES, new ModuleListener() {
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
    });

    // Only completed file system events trigger a refresh; the before callback is empty.
    messageBus.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      public void before(@NotNull List<? extends VFileEvent> events) {
      }

      public void after(@NotNull List<? extends VFileEvent> events) {
        updateTree();
      }
    });

    FileStatusManager.getInstance(myProject).addFileStatusListener(new FileStatusListener() {
      public void fileStatusesChanged() {
        updateTree();
      }

      public void fileStatusChanged(@NotNull VirtualFile virtualFile) {
        updateTree();
      }
    }, this);

    // Clipboard content changes also queue a tree refresh.
    CopyPasteManager.getInstance().addContentChangedListener(new CopyPasteManager.ContentChangedListener() {
      public void contentChanged(final Transferable oldTransferable, final Transferable newTransferable) {
        updateTree();
      }
    }, this);

  }

  /**
   * Common path for every listener; returns quietly once the builder is disposed so nothing is
   * queued on it.
   */
  private void updateTree() {
    if (myBuilder.isDisposed()) return;
    myBuilder.queueUpdate();
  }

  private JComponent createToolbar() {
    DefaultActionGroup toolbarGroup = new DefaultActionGroup();
    TreeExpander expander = new DefaultTreeExpander(myTree);
    final CommonActionsManager actionsManager = CommonActionsManager.getInstance();
    toolbarGroup.add(actionsManager.createExpandAllAction(expander, myTree));
    toolbarGroup.add(actionsManager.createCollapseAllAction(expander, myTree));
    // The toolbar's target component is this panel, so its actions take their data context from
    // getData below.
    ActionToolbar toolBar = ActionManager.getInstance().createActionToolbar("unknown", toolbarGroup, true);
    toolBar.setTargetComponent(this);
    return toolBar.getComponent();
  }

  public void dispose() {
  }

  /**
   * The superclass answers first; then the help id, the project and a delete provider are served,
   * and a null delete provider falls through to the selection lookup.
   */
  public Object getData(String dataId) {
    Object result = super.getData(dataId);
    if (result != null) return result;
    
    if (DataKeys.HELP_ID.is(dataId)) {
      return "j2ee";
    } else if (DataKeys.PROJECT.is(dataId)) {
      return myProject;
    } else if (DataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
      final DeleteProvider provider = JamCommonUtil.createDeleteProvider(myBuilder);
      if (provider != null) return provider;
    }
    final Set<Object> set = myBuilder.getSelectedElements();
    if (set.isEmpty()) return null;
    // Only the first element from the set's iterator is consulted, so with several nodes selected
    // the answer depends on that iteration order.
    final Object nodeDescriptor = set.iterator().next();
    // A descriptor that is no longer valid yields null rather than data for a stale element.
    if ((nodeDescriptor instanceof JamNodeDescriptor) && (((JamNodeDescriptor)nodeDescriptor).isValid())) {
      return ((JamNodeDescriptor)nodeDescriptor).getDataForElement(dataId);
    }
    return null;
  }

  /**
   * A null path is ignored; with requestFocus the selection runs after the tool window is
   * activated, otherwise at once on the caller's thread, and nothing happens if no view exists for
   * the project.
   */
  public static void select(final Project project, final Object[] path, final boolean requestFocus) {
    if (path == null) return;
    Runnable runnable = new Runnable() {
      public void run() {
        final JavaeeApplicationView view = JavaeeApplicationToolWindowFactory.getJavaeeApplicationView(project);
        if (view == null || view.myBuilder == null) return;
        if (requestFocus) {
          IdeFocusManager.getInstance(project).requestFocus(view.myTree, true);
        }
        JavaeeUtil.selectPath(view.myBuilder, path);
      }
    };
    if (requestFocus) {
      ToolWindowManager.getInstance(project).getToolWindow("JavaEE:App").activate(runnable);
    } else {
      runnable.run();
    }
  }
}
