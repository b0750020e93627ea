/*
 * Base for a file editor that shows a DOM-backed XML file as a tree next to an element editor.
 * Subclasses supply the root element, the config component, the node order and the node classes to
 * hide. The constructor wraps the root in a stable value, stores the comparator and the hiders on
 * the XML file, and revalidates the editor on every DOM change. The config component is built
 * lazily in createCustomComponent, and commit and reset skip their work until it exists.
 */
package com.intellij.jsf.ui;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomChangeAdapter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.tree.AbstractDomElementNode;
import com.intellij.util.xml.tree.BaseDomElementNode;
import com.intellij.util.xml.ui.CommittableUtil;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDomElementsEditorWrapper extends PerspectiveFileEditor {
  private final DomFileElement<?> myRoot;
  protected DomElementsConfigComponent myComponent;
  private final XmlFile myXmlFile;

  public AbstractDomElementsEditorWrapper(final Project project, final VirtualFile virtualFile){
    super(project, virtualFile);

    // The stable value gets its element through this factory, which calls the abstract
    // getRoot(project, file) supplied by the subclass.
    myRoot = DomManager.getDomManager(project).createStableValue(
      new Factory<DomFileElement<?>>() {
        @Nullable
        public DomFileElement<?> create() {
          return getRoot(project, virtualFile);
        }
      }
    );
    myXmlFile = myRoot.getFile();
    // Stored as user data on the XML file so that DOM tree nodes built for this file can look up
    // the node order and which node classes to hide.
    myXmlFile.putUserData(BaseDomElementNode.COMPARATOR_KEY, getNodesComparator());
    myXmlFile.putUserData(BaseDomElementNode.TREE_NODES_HIDERS_KEY, getTreeNodesHiders());

    // Passing this as the parent disposable removes the listener when the editor is disposed.
    DomManager.getDomManager(project).addDomEventListener(new DomChangeAdapter(){
      protected void elementChanged(final DomElement domElement) {
        checkIsValid();
      }
    }, this);

  }

  protected boolean checkIsValid(){
    return super.checkIsValid();
  }

  protected DomElement getSelectedDomElement(){
    return myComponent.getSelectedDomElement();
  }

  public boolean isValid(){
    // The editor counts as valid only while both the base editor and the DOM root are valid.
    return super.isValid() && myRoot.isValid();
  }

  protected void setSelectedDomElement(final DomElement domElement){
    // A null element is ignored and the current selection stays as it is.
    if (domElement != null){
      myComponent.setSelectedDomElement(domElement);
    }
  }

  protected abstract DomElementsConfigComponent createDomElementsConfigComponent(final Project project, final DomFileElement<?> fileElement);
  protected abstract Map<Class,Boolean> getTreeNodesHiders();

  public final void dispose() {
    super.dispose();
    // Clears the comparator stored in the constructor once the base editor has been disposed.
    myXmlFile.putUserData(BaseDomElementNode.COMPARATOR_KEY, null);
  }

  public final JComponent getPreferredFocusedComponent() {
    return getComponent();
  }

  public void commit() {
    if(myComponent != null && checkIsValid()){
      // Showing is switched off during the commit, and the finally block switches it back on even
      // if the commit throws.
      setShowing(false);
      try{
        ServiceManager.getService(getProject(),CommittableUtil.class).commit(myComponent);
      } finally {
        setShowing(true);
      }
    }
  }

  public void reset() {
    if(myComponent != null && checkIsValid()){
      myComponent.reset();
    }
  }

  public final DomFileElement getRoot(){
    return myRoot;
  }

  @NotNull
  protected JComponent createCustomComponent() {
    // Created only on the first request and registered for disposal with this editor, so later
    // calls return the same component.
    if (myComponent == null){
      myComponent = createDomElementsConfigComponent(getProject(), getRoot());
      Disposer.register(this, myComponent);
    }
    assert myComponent != null;
    return myComponent;
  }

  @Nullable
  protected abstract DomFileElement getRoot(final Project project, final VirtualFile file);

  protected abstract Comparator<AbstractDomElementNode> getNodesComparator();
}
