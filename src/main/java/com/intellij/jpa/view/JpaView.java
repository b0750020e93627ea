/*
 * A tool-window panel that shows the project's persistence facets as an asynchronously built tree,
 * with expand/collapse actions and, when registered, diagram and console actions. A hidden project
 * root supplies one PersistenceFacetNodeDescriptor per persistence facet, and it recomputes these
 * each time the builder asks. Every listener set up in initListeners (PSI, roots, facets, modules,
 * VFS, file status, clipboard) funnels into updateTree, which queues a rebuild. getData answers
 * IDE data requests, partly from the first selected node. The static select method reveals a path
 * inside whichever view is open.
 */
package com.intellij.jpa.view;

import com.intellij.ProjectTopics;
import com.intellij.facet.Facet;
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
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.view.nodes.PersistenceFacetNodeDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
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
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.util.PersistenceCommonUtil;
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

public class JpaView extends SimpleToolWindowPanel implements Disposable {
    private final Project myProject;
    /**
     * Owns the tree's contents and selection. It is disposed along with this panel, and both
     * getData and select go through it.
     */
    private final JamAbstractTreeBuilder myBuilder;
    private final Tree myTree;

    public JpaView(Project project) {
        super(true, true);
        myProject = project;
        myTree = new Tree();
        myBuilder = new JamAbstractTreeBuilder(myTree, JamTreeStructure.asyncInstance(
                new JamNodeDescriptor<Project>(myProject, null, new J2EEModuleParameters(true), myProject) {
                    @Override
                    public JamNodeDescriptor[] getChildren() {
                        final JamNodeDescriptor<Project> parentDescriptor = this;
                        final JamTreeParameters parameters = (JamTreeParameters) getParameters();
                        // Children are rebuilt from the current facet list on each call, so a
                        // facet that is added or removed shows up after the next queued update.
                        return ContainerUtil.map2Array(PersistenceCommonUtil.getAllPersistenceFacets(getProject()), JamNodeDescriptor.class,
                                new Function<PersistenceFacet, JamNodeDescriptor>() {
                                    @Override
                                    public JamNodeDescriptor fun(PersistenceFacet facet) {
                                        return new PersistenceFacetNodeDescriptor(facet, parentDescriptor, parameters);
                                    }
                                });
                    }

                    protected String getNewNodeText() {
                        return myProject.getName();
                    }
                }, myProject));

        // Components, including myBuilder.init(), are set up before any listener that could call
        // updateTree is attached.
        initComponents();
        initListeners();
        // Tying the panel to the project disposes it with the project. That in turn disposes
        // myBuilder and detaches every listener registered with this panel as its parent.
        Disposer.register(myProject, this);
    }

    private void initComponents() {
        myTree.setRootVisible(false);
        // Handles are shown so the top-level facet nodes can still be expanded even though the
        // root is hidden.
        myTree.setShowsRootHandles(true);
        ToolTipManager.sharedInstance().registerComponent(myTree);
        TreeUtil.installActions(myTree);
        EditSourceOnDoubleClickHandler.install(myTree);
        // The speed search attaches itself to the tree, so the instance does not need to be kept.
        new TreeSpeedSearch(myTree);
        PopupHandler.installPopupHandler(myTree, "JpaViewPopupMenu", "J2EEViewPopup");
        myBuilder.init();
        Disposer.register(this, myBuilder);
        setToolbar(createToolbar());
        setContent(ScrollPaneFactory.createScrollPane(myTree));
    }

    private void initListeners() {
        // Every subscription made on this connection ends when the panel is disposed, because the
        // connection is bound to it.
        final MessageBusConnection connection = myProject.getMessageBus().connect(this);
        // Fires on any PSI modification in the project, not just changes to persistence files, so
        // the tree is re-queued often.
        connection.subscribe(com.intellij.psi.util.PsiModificationTracker.TOPIC, new PsiModificationTracker.Listener() {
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
        // The facet listener, file-status listener and clipboard listener below also take this
        // panel as their parent disposable, so they are removed along with the message-bus
        // subscriptions.
        ProjectWideFacetListenersRegistry.getInstance(myProject).registerListener(
                new ProjectWideFacetAdapter<Facet>() {
                    public void facetConfigurationChanged(Facet facet) {
                        updateTree();
                    }

                    public void facetRemoved(Facet facet) {
                        updateTree();
                    }

                    public void facetAdded(Facet facet) {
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
        CopyPasteManager.getInstance().addContentChangedListener(
                new CopyPasteManager.ContentChangedListener() {
                    public void contentChanged(Transferable oldTransferable, Transferable newTransferable) {
                        updateTree();
                    }
                }, this);
    }

    private void updateTree() {
        // Listeners may still fire while the panel is being torn down. This guard keeps updates
        // from being queued on a builder that is already disposed.
        if (myBuilder.isDisposed()) return;

        myBuilder.queueUpdate();
    }

    private JComponent createToolbar() {
        DefaultActionGroup group = new DefaultActionGroup();
        TreeExpander treeExpander = new DefaultTreeExpander(myTree);
        CommonActionsManager actionsManager = CommonActionsManager.getInstance();
        group.add(actionsManager.createExpandAllAction(treeExpander, myTree));
        group.add(actionsManager.createCollapseAllAction(treeExpander, myTree));
        // Actions are looked up by id; when none is registered under an id, it is simply left out
        // of the toolbar.
        final AnAction openErd = ActionManager.getInstance().getAction("OpenPersistenceERDiagramAction");
        if (openErd != null) {
            group.add(openErd);
        }
        final AnAction openConsole = ActionManager.getInstance().getAction("Jpa.OpenConsole");
        if (openConsole != null) {
            group.add(openConsole);
        }

        // Registers each action's shortcuts on the tree, so the shortcuts work while the tree has
        // focus.
        for (AnAction action : group.getChildActionsOrStubs()) {
            action.registerCustomShortcutSet(action.getShortcutSet(), myTree);
        }
        ActionToolbar toolBar = ActionManager.getInstance().createActionToolbar("unknown", group, true);
        // Targets this panel so the toolbar actions get their data context from getData.
        toolBar.setTargetComponent(this);
        return toolBar.getComponent();
    }


    /**
     * Nothing to release here: the builder and all listeners are registered as children of this
     * panel and are disposed with it.
     */
    public void dispose() {
    }

    /**
     * Checks sources in this order: the superclass, then the help id, the project and a delete
     * provider, and finally the first selected node. Only the first element the selection set's
     * iterator yields is consulted, and an invalid descriptor yields null.
     */
    public Object getData(final String dataId) {
        Object result = super.getData(dataId);
        if (result != null) return result;

        if (DataKeys.HELP_ID.is(dataId)) return "reference.persistence.tool.window";
        if (DataKeys.PROJECT.is(dataId)) return myProject;
        if (DataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
            // When no delete provider is created, the lookup falls through to the selected node.
            final DeleteProvider provider = JamCommonUtil.createDeleteProvider(myBuilder);
            if (provider != null) return provider;
        }

        final Set<Object> selectedElements = myBuilder.getSelectedElements();
        if (selectedElements.isEmpty()) return null;

        final Object element = selectedElements.iterator().next();
        return element instanceof JamNodeDescriptor && ((JamNodeDescriptor) element).isValid()
               ? ((JamNodeDescriptor) element).getDataForElement(dataId)
               : null;
    }

    /**
     * With focus requested, the window is activated first and the selection runs once activation
     * is done. Without focus it runs at once and does nothing if no view exists yet. An empty path
     * is still passed on to selectPath.
     */
    public static void select(final Project project, final Object[] path, final boolean focus) {
        if (path == null) return;

        Runnable runnable = new Runnable() {
            public void run() {
                JpaView view = JpaToolWindowFactory.getJpaView(project);
                if (view == null || view.myBuilder == null) return;
                if (focus) {
                    IdeFocusManager.getInstance(project).requestFocus(view.myTree, true);
                }
                JavaeeUtil.selectPath(view.myBuilder, path);
            }
        };

        if (focus) {
            ToolWindowManager.getInstance(project).getToolWindow("Persistence").activate(runnable);
        } else {
            runnable.run();
        }
    }
}
