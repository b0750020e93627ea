/*
 * Shows the project's EJB facets as a tree in a tool window panel and keeps that tree current. The
 * constructor builds an invisible root descriptor whose children are one EjbFacetNodeDescriptor
 * per EJB facet. It wraps that root in an asynchronous JamTreeStructure driven by a
 * JamAbstractTreeBuilder. It then sets up the tree UI and toolbar, and subscribes to PSI, root,
 * facet, module, file-system, file-status and clipboard events, each of which only queues a tree
 * refresh. getData serves actions from the panel and the selected node. The static select finds
 * the view for a project and selects a node path in it.
 */
package com.intellij.javaee.ejb;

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
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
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

/**
 * A Disposable panel whose disposal tears down the builder, the message-bus connection and every
 * listener registered with this as parent.
 */
public class EjbView extends SimpleToolWindowPanel implements Disposable {
  private final Project myProject;
  private final JamAbstractTreeBuilder myBuilder;
  private final Tree myTree;

  public EjbView(final Project project) {
    super(true, true);

    myProject = project;

    myTree = new Tree();
    // Children are recomputed from EjbUtil.getAllEjbFacets on each getChildren call, so a queued
    // refresh picks up added or removed facets; this root is passed to each facet node as its
    // parent.
    final JamNodeDescriptor<Project> rootNode = new JamNodeDescriptor<Project>(myProject, null, new J2EEModuleParameters(true), myProject) {
      @Override
      public JamNodeDescriptor[] getChildren() {
        final JamNodeDescriptor<Project> node = this;
        final JamTreeParameters parameters = (JamTreeParameters)getParameters();
        return ContainerUtil.map2Array(
          EjbUtil.getAllEjbFacets(getProject()),
          JamNodeDescriptor.class,
          new Function<EjbFacet, JamNodeDescriptor>() {
            public JamNodeDescriptor fun(final EjbFacet ejbFacet) {
              return new EjbFacetNodeDescriptor(ejbFacet, node, parameters);
            }
          }
        );
      }

      // Root label is the project name, though the root itself is hidden by initComponents.
      @Override
      protected String getNewNodeText() {
        return myProject.getName();
      }
    };
    // The asynchronous structure lets the builder compute children off the UI thread; the builder
    // owns the link between the structure and the Swing tree.
    myBuilder = new JamAbstractTreeBuilder(myTree, JamTreeStructure.asyncInstance(rootNode, myProject));

    // Components go first so that myBuilder.init() has run before any listener registered in
    // initListeners can call updateTree.
    initComponents();
    initListeners();

    // Ties this view's lifetime to the project, so everything registered under this is disposed
    // when the project closes.
    Disposer.register(myProject, this);
  }

  private void initComponents() {
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);

    ToolTipManager.sharedInstance().registerComponent(myTree);
    TreeUtil.installActions(myTree);
    EditSourceOnDoubleClickHandler.install(myTree);
    new TreeSpeedSearch(myTree);
    // Context menu comes from the action group registered under the id "J2EEViewPopupMenu".
    PopupHandler.installPopupHandler(myTree, "J2EEViewPopupMenu", "J2EEViewPopup");
    myBuilder.init();

    // The builder is disposed together with this panel, which updateTree checks through
    // isDisposed.
    Disposer.register(this, myBuilder);

    setToolbar(createToolbar());
    setContent(ScrollPaneFactory.createScrollPane(myTree));
  }

  private void initListeners() {
    // Connection is bound to this, so all subscriptions made through it end when the view is
    // disposed.
    final MessageBusConnection connection = myProject.getMessageBus().connect(this);
    
    // Any PSI change count bump refreshes the tree, since bean classes and descriptors may have
    // been edited.
    connection.subscribe(PsiModificationTracker.TOPIC, new PsiModificationTracker.Listener() {
      public void modificationCountChanged() {
        updateTree();
      }
    });

    connection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      public void beforeRootsChange(ModuleRootEvent event) {}

      public void rootsChanged(ModuleRootEvent event) {
        updateTree();
      }
    });

    ProjectWideFacetListenersRegistry.getInstance(myProject).registerListener(EjbFacet.ID, new ProjectWideFacetAdapter<EjbFacet>() {
      @Override
      public void facetConfigurationChanged(final EjbFacet facet) {
        updateTree();
      }

      @Override
      public void facetRemoved(final EjbFacet facet) {
        updateTree();
      }

      @Override
      public void facetAdded(final EjbFacet facet) {
        updateTree();
      }
    }, this);

    connection.subscribe(ProjectTopics.MODULES, new ModuleListener() {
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

    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      public void before(@NotNull final List<? extends VFileEvent> events) {
      }

      public void after(@NotNull final List<? extends VFileEvent> events) {
        updateTree();
      }
    });

    final FileStatusManager statusManager = FileStatusManager.getInstance(myProject);
    statusManager.addFileStatusListener(
      new FileStatusListener() {
        public void fileStatusesChanged() {
          updateTree();
        }

        public void fileStatusChanged(@NotNull VirtualFile virtualFile) {
          updateTree();
        }
      },
      this
    );

    CopyPasteManager.getInstance().addContentChangedListener(new CopyPasteManager.ContentChangedListener() {
      public void contentChanged(Transferable oldTransferable, Transferable newTransferable) {
        updateTree();
      }
    }, this);
  }

  /**
   * Events can still arrive after disposal; once the builder is disposed they are ignored instead
   * of queueing an update.
   */
  private void updateTree() {
    if (myBuilder.isDisposed()) {
      return;
    }
    myBuilder.queueUpdate();
  }


  private JComponent createToolbar() {
    final DefaultActionGroup group = new DefaultActionGroup();
    final TreeExpander expander = new DefaultTreeExpander(myTree);
    final CommonActionsManager actionsManager = CommonActionsManager.getInstance();
    group.add(actionsManager.createExpandAllAction(expander, myTree));
    group.add(actionsManager.createCollapseAllAction(expander, myTree));
    // Toolbar offers only expand-all and collapse-all; the target component makes the actions take
    // their data context from this panel.
    final ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("unknown", group, true);
    toolbar.setTargetComponent(this);
    return toolbar.getComponent();
  }

  /**
   * Nothing to release here because the builder and all listeners are registered as Disposer
   * children of this.
   */
  public void dispose() {
  }

  @Override
  public Object getData(final String dataId) {
    final Object data = super.getData(dataId);
    if (data != null) {
      return data;
    }
    if (DataKeys.HELP_ID.is(dataId)) {
      return "reference.ejb.tool.window";
    }
    if (DataKeys.PROJECT.is(dataId)) {
      return myProject;
    }
    if (DataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
      DeleteProvider deleteProvider = JamCommonUtil.createDeleteProvider(myBuilder);

      if (deleteProvider != null) {
        return deleteProvider;
      }
    }


    final Set<Object> set = myBuilder.getSelectedElements();
    if (!set.isEmpty()) {
      final Object userObject = set.iterator().next();
      if (userObject instanceof JamNodeDescriptor && ((JamNodeDescriptor)userObject).isValid()) {
        final JamNodeDescriptor nodeDescriptor = (JamNodeDescriptor)userObject;
        return nodeDescriptor.getDataForElement(dataId);
      }
    }
    return null;
  }

  /**
   * A null path does nothing. With requestFocus the "EJB" tool window is activated first and the
   * selection runs after activation; without it the selection runs at once and silently does
   * nothing if the view has not been created yet.
   */
  public static void select(final Project project, final Object[] path, final boolean requestFocus) {
    if (path == null) {
      return;
    }
    Runnable runnable = new Runnable() {
      public void run() {
        final EjbView view = EjbToolWindowFactory.getEjbView(project);
        if (view == null || view.myBuilder == null) {
          return;
        }
        if (requestFocus) {
          IdeFocusManager.getInstance(project).requestFocus(view.myTree, true);
        }
        JavaeeUtil.selectPath(view.myBuilder, path);
      }
    };

    if (requestFocus) {
      ToolWindowManager.getInstance(project).getToolWindow("EJB").activate(runnable);
    }
    else {
      runnable.run();
    }
  }
}
