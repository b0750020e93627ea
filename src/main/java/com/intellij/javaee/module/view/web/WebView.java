/*
 * Shows the project's web facets as a tree inside a tool window panel, with a toolbar that expands
 * or collapses all nodes. The constructor builds an asynchronous tree structure under a hidden
 * root whose children are one node per web facet, then sets up the tree UI and a set of listeners.
 * PSI, root, facet, module, VFS, file status and clipboard changes all go through updateTree,
 * which queues a rebuild unless the builder is already disposed. getData answers context queries
 * from the panel, then from fixed keys, then from the first selected node. The static select
 * method lets other code reveal a path in this tree.
 */
package com.intellij.javaee.module.view.web;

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
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.web.nodes.WebFacetNodeDescriptor;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.javaee.web.facet.WebFacet;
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
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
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
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

import org.jetbrains.annotations.NotNull;

public class WebView extends SimpleToolWindowPanel implements Disposable {
  private final Project myProject;
  private final JamAbstractTreeBuilder myBuilder;
  private final Tree myTree;

  public WebView(Project project) {
    super(true, true);
    myProject = project;
    myTree = new Tree();

    // The builder must exist before initComponents and initListeners run, because both use it. The
    // root descriptor gets module parameters created with true.
    myBuilder = new JamAbstractTreeBuilder(myTree, JamTreeStructure.asyncInstance(new WebFacetsRootNodeDescriptor(myProject, new J2EEModuleParameters(true)), myProject));
    initComponents();
    initListeners();
    // Tying this panel to the project means that closing the project disposes it, along with the
    // builder and listeners registered under it.
    Disposer.register(myProject, this);
  }

  private void initComponents() {
    myBuilder.init();
    // Because the builder is disposed together with this view, updateTree has to check isDisposed
    // before queueing work.
    Disposer.register(this, myBuilder);
    // The project-level root is hidden, so the facet nodes appear as the top-level entries.
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);

    ToolTipManager.sharedInstance().registerComponent(myTree);
    TreeUtil.installActions(myTree);
    EditSourceOnDoubleClickHandler.install(myTree);
    new TreeSpeedSearch(myTree);
    // The context menu comes from the action group with the shown id; its actions read their
    // context through getData.
    PopupHandler.installPopupHandler(myTree, "J2EEViewPopupMenu", "J2EEViewPopup");

    setToolbar(createToolbar());
    setContent(ScrollPaneFactory.createScrollPane(myTree));
  }

  private void initListeners() {
    // Binding the connection to this view ends every topic subscription below when the view is
    // disposed.
    final MessageBusConnection connection = myProject.getMessageBus().connect(this);
    connection.subscribe(PsiModificationTracker.TOPIC, new PsiModificationTracker.Listener() {
      public void modificationCountChanged() {
        updateTree();
      }
    });
    connection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      public void beforeRootsChange(ModuleRootEvent event) {
      }

      public void rootsChanged(ModuleRootEvent event) {
        updateTree();
      }
    });

    final ProjectWideFacetListenersRegistry facetRegistry = ProjectWideFacetListenersRegistry.getInstance(myProject);
    // Each facet event clears the web directory caches before queueing the update, so the rebuild
    // does not read directory data from before the change.
    facetRegistry.registerListener(WebFacet.ID, new ProjectWideFacetAdapter<WebFacet>() {
      @Override
      public void facetConfigurationChanged(WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(myProject).clearWebDirectoryCaches();
        updateTree();
      }

      @Override
      public void facetRemoved(WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(myProject).clearWebDirectoryCaches();
        updateTree();
      }

      @Override
      public void facetAdded(WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(myProject).clearWebDirectoryCaches();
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

    // Any batch of file system events triggers an update, even when none of the files belongs to a
    // web facet.
    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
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

    // Clipboard changes also refresh the tree, and the listener is removed when this view is
    // disposed.
    CopyPasteManager.getInstance().addContentChangedListener(new CopyPasteManager.ContentChangedListener() {
      public void contentChanged(final Transferable oldTransferable, final Transferable newTransferable) {
        updateTree();
      }
    }, this);
  }

  private void updateTree() {
    // Listeners can still fire after the builder is disposed, for example during teardown; this
    // guard avoids queueing work on a dead builder.
    if (myBuilder.isDisposed()) return;
    myBuilder.queueUpdate();
  }

  private JComponent createToolbar() {
    final DefaultActionGroup group = new DefaultActionGroup();

    final TreeExpander expander = new DefaultTreeExpander(myTree);
    final CommonActionsManager actionManager = CommonActionsManager.getInstance();

    group.add(actionManager.createExpandAllAction(expander, myTree));
    group.add(actionManager.createCollapseAllAction(expander, myTree));

    final ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("unknown", group, true);
    // Setting the target component makes the toolbar actions resolve their data context from this
    // panel.
    toolbar.setTargetComponent(this);
    return toolbar.getComponent();
  }

  /**
   * Nothing to release here: the builder, the message bus connection and the listeners are
   * registered under this view and are disposed with it.
   */
  public void dispose() {
  }

  /**
   * Lookups go in a fixed order: the panel's own data, then help id and project, then a delete
   * provider built from the builder. If none of these answers, the query goes to the first
   * selected node, but only when that node is a valid JamNodeDescriptor; otherwise the result is
   * null. A null delete provider falls through to the selected node.
   */
  public Object getData(String dataId) {
    final Object data = super.getData(dataId);
    if (data != null) {
      return data;
    }
    if (DataKeys.HELP_ID.is(dataId)) {
      return "reference.web.tool.window";
    }
    if (DataKeys.PROJECT.is(dataId)) {
      return myProject;
    }
    if (DataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
      final DeleteProvider provider = JamCommonUtil.createDeleteProvider(myBuilder);
      if (provider != null) {
        return provider;
      }
    }
    final Set<Object> set = myBuilder.getSelectedElements();
    if (!set.isEmpty()) {
      final Object nodeDescriptor = set.iterator().next();
      if (nodeDescriptor instanceof JamNodeDescriptor && ((JamNodeDescriptor)nodeDescriptor).isValid()) {
        return ((JamNodeDescriptor)nodeDescriptor).getDataForElement(dataId);
      }
    }
    return null;
  }

  /**
   * A null path does nothing. With requestFocus, the "Web" tool window is activated and the
   * selection runs after activation. Without it, the selection runs at once, and if the view does
   * not exist yet, nothing is selected.
   */
  public static void select(final Project project, final Object[] path, final boolean requestFocus) {
    if (path == null) return;

    final Runnable runnable = new Runnable() {
      public void run() {
        final WebView view = WebToolWindowFactory.getWebView(project);
        if (view != null && view.myBuilder != null) {
          if (requestFocus) IdeFocusManager.getInstance(project).requestFocus(view.myTree, true);
          JavaeeUtil.selectPath(view.myBuilder, path);
        }
      }
    };
    if (requestFocus) {
      ToolWindowManager.getInstance(project).getToolWindow("Web").activate(runnable);
    }
    else {
      runnable.run();
    }
  }

  /**
   * The hidden root node: its element is the project and it has no parent descriptor.
   */
  private static class WebFacetsRootNodeDescriptor extends JamNodeDescriptor<Project> {
    private final Project myProject;

    public WebFacetsRootNodeDescriptor(Project project, J2EEModuleParameters parameters) {
      super(project, null, parameters, project);
      myProject = project;
    }

    /**
     * Children are rebuilt from the current facet list on each call, so a queued update picks up
     * added or removed facets. A project with no web facets gives an empty array.
     */
    public JamNodeDescriptor[] getChildren() {
      final JamNodeDescriptor<Project> parentDescriptor = this;
      // The cast assumes the parameters passed at construction, a J2EEModuleParameters here, are
      // JamTreeParameters.
      final JamTreeParameters parameters = (JamTreeParameters)this.getParameters();

      final Collection<WebFacet> facets = JavaeeFacetUtil.getInstance().getJavaeeFacets(WebFacet.ID, getProject());
      return ContainerUtil.map2Array(facets, JamNodeDescriptor.class, new Function<WebFacet, JamNodeDescriptor>() {
        public JamNodeDescriptor fun(final WebFacet facet) {
          return new WebFacetNodeDescriptor(facet, parentDescriptor, parameters);
        }
      });
    }

    /**
     * The root's text is the project name, although the root itself is hidden.
     */
    protected String getNewNodeText() {
      return myProject.getName();
    }
  }
}
