/*
 * Pairs a DOM model tree, with a toolbar of add, delete, expand-all and collapse-all actions, with
 * an editor area: selecting a tree node opens an editor for its DOM element beside the tree. Only
 * one element editor is open at a time, and opening another commits the current one and then
 * disposes it. Problem changes and module root changes queue a commit and refresh of the open
 * editor, while DOM changes and root changes close it once its element becomes invalid. The
 * myOpening flag makes the selection listener ignore events that arrive while an editor is being
 * opened.
 */
package com.intellij.jsf.ui;

import com.intellij.ProjectTopics;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.problems.WolfTheProblemSolver;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.actions.CollapseAllAction;
import com.intellij.ui.treeStructure.actions.ExpandAllAction;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.xml.DomChangeAdapter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.tree.AbstractDomElementNode;
import com.intellij.util.xml.tree.DomElementsGroupNode;
import com.intellij.util.xml.tree.DomModelTreeView;
import com.intellij.util.xml.tree.actions.AddElementInCollectionAction;
import com.intellij.util.xml.tree.actions.DeleteDomElement;
import com.intellij.util.xml.ui.AbstractDomElementComponent;
import com.intellij.util.xml.ui.Committable;
import com.intellij.util.xml.ui.DomEditorManager;
import com.intellij.util.xml.ui.DomElementEditorsFactory;
import com.intellij.util.xml.ui.DomUINavigationProvider;
import com.intellij.util.xml.ui.editors.BasicDomElementEditor;
import com.intellij.util.xml.ui.editors.DomElementEditor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jetbrains.annotations.NotNull;

public class DomElementsConfigComponent extends JPanel implements DomEditorManager, Committable {

  private final JPanel myEditorsPanel;
  private final DomModelTreeView myTreeView;
  private DomElementEditor myCurrentEditor;
  /**
   * True only while an editor is being opened. The selection listener returns at once while it is
   * set, so selection changes made during opening do not start a second open.
   */
  private boolean myOpening;
  private final DomFileElement myFileElement;

  public DomElementsConfigComponent(@NotNull DomFileElement fileElement) {
    myFileElement = fileElement;


    setLayout(new BorderLayout());

    myTreeView = createTreeView(fileElement);
    myTreeView.getTree().addTreeSelectionListener(new TreeSelectionListener() {

      // A group node opens a generic editor for its collection. Any other DOM node opens an editor
      // for its element, but a GenericDomValue leaf is replaced by its parent, so a single value
      // is edited inside its enclosing element. Invalid elements and non-DOM nodes are ignored.
      public void valueChanged(final TreeSelectionEvent e) {
        if (myOpening) {
          return;
        }
        final SimpleNode selectedNode = myTreeView.getTree().getSelectedNode();
        if (selectedNode == null || !(selectedNode instanceof AbstractDomElementNode)) {
          return;
        }

        if (selectedNode instanceof DomElementsGroupNode) {
          DomElementsGroupNode groupNode = (DomElementsGroupNode)selectedNode;
          openGroupNodeEditor(groupNode.getDomElement(), groupNode.getChildDescription());
        } else {
          DomElement domElement = ((AbstractDomElementNode)selectedNode).getDomElement();
          if (!domElement.isValid()) {
            return;
          }
          if (domElement instanceof GenericDomValue) {
            domElement = domElement.getParent();
          }
          openDomElementEditor(domElement);
        }
      }
    });
    myEditorsPanel = new JPanel(new BorderLayout());

    JScrollPane editorScroolPane = ScrollPaneFactory.createScrollPane(myEditorsPanel);
    editorScroolPane.setBorder(BorderFactory.createEmptyBorder());

    // With vertical set to false the tree and the editor sit side by side. The 0.33 proportion
    // gives the tree about a third of the width and the editor the remaining two thirds.
    final Splitter splitter = new Splitter(false, 0.33f);
    splitter.setDividerWidth(5);
    splitter.setShowDividerControls(true);
    splitter.setFirstComponent(getFirstComponent());
    splitter.setSecondComponent(editorScroolPane);

    add(splitter, BorderLayout.CENTER);

    final Project project = fileElement.getFile().getProject();
    // The listener ignores the file argument, so a problem change in any file queues a refresh.
    // Registering with this as the parent ties the listener's lifetime to the component.
    WolfTheProblemSolver.getInstance(project).addProblemListener(new WolfTheProblemSolver.ProblemListener() {
      public void problemsAppeared(final VirtualFile file) {
        queueEditorRefresh();
      }

      public void problemsDisappeared(final VirtualFile file) {
        queueEditorRefresh();
      }

      public void problemsChanged(final VirtualFile file) {
        queueEditorRefresh();
      }
    }, this);

    // The tree view is disposed together with this component.
    Disposer.register(this,myTreeView);

    fileElement.getManager().addDomEventListener(new DomChangeAdapter() {
      protected void elementChanged(DomElement element) {
        closeEditorIfInvalid();
      }
    }, this);

    // The connection is bound to this component, so the subscription ends when it is disposed. On
    // a roots change, an editor whose element became invalid is closed first, and then whatever
    // editor remains is refreshed.
    MessageBusConnection connection = project.getMessageBus().connect(this);
    connection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
        public void beforeRootsChange(ModuleRootEvent event) {}

        public void rootsChanged(ModuleRootEvent event) {
          closeEditorIfInvalid();
          queueEditorRefresh();
        }
    });
  }

  /**
   * The editor is disposed and the panel cleared only when the editor's element exists and is no
   * longer valid. An editor with a null element is kept.
   */
  private void closeEditorIfInvalid() {
    if (myCurrentEditor != null && myCurrentEditor.getDomElement() != null && !myCurrentEditor.getDomElement().isValid()) {
      Disposer.dispose(myCurrentEditor);
      myCurrentEditor = null;
      myEditorsPanel.removeAll();
      myEditorsPanel.revalidate();
    }

  }

  private void queueEditorRefresh() {
    // The check is repeated inside the runnable because the editor may have been closed or the
    // panel hidden between queuing and running. The commit comes before the refresh so that
    // pending input is written to the model before the editor reloads.
    if (myCurrentEditor != null && isShowing()) {
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        public void run() {
          if (myCurrentEditor != null && isShowing()) {
            commitCurrentEditor();
            myCurrentEditor.refreshEditor();
          }
        }
      });
    }
  }


  private JComponent getFirstComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    final JComponent toolbarPanel = createToolbarPane();
    toolbarPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.BLACK));
    panel.add(toolbarPanel, BorderLayout.NORTH);
    panel.add(ScrollPaneFactory.createScrollPane(myTreeView), BorderLayout.CENTER);
    return panel;
  }

  protected JComponent createToolbarPane() {
    // The toolbar is created for the place "unknown", and true lays it out horizontally.
    final ActionToolbar actionToolbar = ActionManager.getInstance().createActionToolbar("unknown", getActions(), true);
    return actionToolbar.getComponent();
  }

  /**
   * Subclasses override this to root the tree elsewhere.
   */
  protected DomModelTreeView createTreeView(final DomFileElement fileElement) {
    return new DomModelTreeView(fileElement);
  }

  protected DefaultActionGroup getActions() {
    final DefaultActionGroup actions = new DefaultActionGroup();
    actions.add(new AddElementInCollectionAction(myTreeView){

      protected boolean showAsPopup() {
        return false;
      }
    });
    actions.add(new DeleteDomElement(myTreeView));
    actions.addSeparator();
    actions.add(new ExpandAllAction(myTreeView.getTree()));
    actions.add(new CollapseAllAction(myTreeView.getTree()));
    return actions;
  }

  public final void openDomElementEditor(final DomElement domElement) {
    assert domElement.isValid();
    // Selecting the element that is already being edited keeps the current editor as it is, with
    // no commit and no reinitialization.
    if (domElement.equals(getCurrentEditedElement())) return;
    myOpening = true;
    try{
      // The editor is chosen from the factory by the element's runtime class.
      final DomElementEditor elementEditor = DomElementEditorsFactory.getDomElementEditorsFactory().getEditor(domElement.getClass());
      openDomElementEditor(domElement, elementEditor);
    } finally {
      myOpening = false;
    }
  }

  /**
   * The group editor is a fresh BasicDomElementEditor, opened with null in place of a DOM element.
   */
  protected void openGroupNodeEditor(final DomElement parentElement, DomCollectionChildDescription childDescription){
    assert parentElement.isValid();
    myOpening = true;
    try {
      final DomElementEditor elementEditor = new BasicDomElementEditor() {
        public AbstractDomElementComponent getDomElementComponent(DomElement xmlProperty) {
          return super.getDomElementComponent(xmlProperty);
        }
      };
      openDomElementEditor(null, elementEditor);
    } finally {
      myOpening = false;
    }
  }

  /**
   * Order matters: the old editor is committed before its component is removed and before it is
   * disposed. The new editor is registered for disposal with this component. An editor that is
   * already initialized is refreshed instead of being initialized again. myOpening is set here and
   * cleared in the public callers' finally blocks.
   */
  private void openDomElementEditor(final DomElement domElement, final DomElementEditor editor) {
    myOpening = true;
    commitCurrentEditor();
    myEditorsPanel.removeAll();
    if (myCurrentEditor != null){
      Disposer.dispose(myCurrentEditor);
    }
    myCurrentEditor = editor;
    Disposer.register(this, myCurrentEditor);
    if (myCurrentEditor.isInitialized()){
      myCurrentEditor.refreshEditor();
    } else {
      myCurrentEditor.initEditor(domElement);
    }
    JComponent editorComponent = myCurrentEditor.getComponent().getComponent();
    myEditorsPanel.add(editorComponent, BorderLayout.CENTER);
    myEditorsPanel.revalidate();
  }

  public final void commitCurrentEditor() {
    // The editor is committed only when it has an element that is still valid, so the editor of a
    // deleted element is never committed.
    if (myCurrentEditor != null && getCurrentEditedElement() != null && getCurrentEditedElement().isValid()) {
      myCurrentEditor.commitEditor();
    }
  }

  public DomElement getCurrentEditedElement() {
    return myCurrentEditor == null ? null : myCurrentEditor.getDomElement();
  }

  public JComponent getPrefferedFocusedComponent() {
    return myTreeView;
  }


  public DomModelTreeView getTreeView() {
    return myTreeView;
  }

  public void commit() {
    commitCurrentEditor();
  }

  public void reset() {
    // Rebuilds the tree from the model, then reloads any open editor.
    myTreeView.updateTree();
    if (myCurrentEditor != null){
      myCurrentEditor.refreshEditor();
    }
  }

  public void dispose() {
  }

  /**
   * Returns null when nothing is selected or when the selected node is not a DOM element node.
   */
  public DomElement getSelectedDomElement() {
    final SimpleNode selectedNode = myTreeView.getTree().getSelectedNode();
    if (selectedNode instanceof AbstractDomElementNode){
      return ((AbstractDomElementNode)selectedNode).getDomElement();
    }
    return null;
  }

  public void setSelectedDomElement(final DomElement domElement){
    // Selecting in the tree fires the selection listener, which may open a new editor. Navigation
    // then targets whichever editor is current afterwards.
    myTreeView.setSelectedDomElement(domElement);
    if (myCurrentEditor != null){
      new DomUINavigationProvider(myCurrentEditor.getComponent()).navigate(domElement, true);
    }
  }


  public DomFileElement getFileElement() {
    return myFileElement;
  }
}
