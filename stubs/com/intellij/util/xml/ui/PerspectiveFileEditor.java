// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PerspectiveFileEditor.
package com.intellij.util.xml.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;

import javax.swing.JComponent;

/**
 * A file editor showing one view of a file's model; subclasses give the component and keep the
 * DOM selection in step with the text editor.
 */
public class PerspectiveFileEditor implements FileEditor, Disposable {
  private final Project myProject;
  private final VirtualFile myFile;
  private JComponent myComponent;

  protected PerspectiveFileEditor() {
    this(null, null);
  }

  protected PerspectiveFileEditor(Project project, VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  public Project getProject() {
    return myProject;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public boolean isValid() {
    return myFile == null || myFile.isValid();
  }

  /** The editor's component, made once. */
  public JComponent getComponent() {
    if (myComponent == null) myComponent = createCustomComponent();
    return myComponent;
  }

  public com.intellij.codeHighlighting.BackgroundEditorHighlighter getBackgroundHighlighter() {
    return null;
  }

  public JComponent getPreferredFocusedComponent() {
    return getComponent();
  }

  public void dispose() {
  }

  protected DomElement getSelectedDomElement() {
    return null;
  }

  protected void setSelectedDomElement(DomElement element) {
  }

  /**
   * This gives an empty panel; in IntelliJ the method is abstract, so each subclass must supply
   * its own component.
   */
  protected JComponent createCustomComponent() {
    return new javax.swing.JPanel();
  }

  public String getName() {
    return "";
  }

  public void commit() {
  }

  public void reset() {
  }
  public VirtualFile getVirtualFile() {
    return myFile;
  }
  /** Whether the editor is still valid. */
  protected boolean checkIsValid() {
    return isValid();
  }
  private boolean myShowing = true;

  /** While not showing, model changes do not refresh the editor. */
  protected void setShowing(boolean showing) {
    myShowing = showing;
  }
}
