// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.SimpleNode.
package com.intellij.ui.treeStructure;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;

public abstract class SimpleNode extends NodeDescriptor<Object> {
  public static final SimpleNode[] NO_CHILDREN = new SimpleNode[0];

  protected SimpleNode(Project project, NodeDescriptor parentDescriptor) {
    super(project, parentDescriptor);
  }

  protected SimpleNode(SimpleNode parent) {
    this(parent == null ? null : parent.myProject, parent);
  }

  protected SimpleNode() {
    this(null, null);
  }

  public abstract SimpleNode[] getChildren();

  public String getName() {
    return myName;
  }

  public Object getElement() {
    return this;
  }

  /** Updates the presentation (name, icons) through doUpdate; true when the name changed. */
  public boolean update() {
    String oldName = myName;
    doUpdate();
    return oldName == null ? myName != null : !oldName.equals(myName);
  }

  protected void doUpdate() {
  }

  public Object[] getEqualityObjects() {
    return new Object[0];
  }

  public boolean isAlwaysLeaf() {
    return false;
  }
  public SimpleNode getParent() { return getParentDescriptor() instanceof SimpleNode ? (SimpleNode)getParentDescriptor() : null; }
  protected void setUniformIcon(javax.swing.Icon icon) {
    myOpenIcon = icon;
    myClosedIcon = icon;
  }
  protected void setPlainText(String text) {
    myName = text;
  }
  /**
   * tooltip and hasError are ignored in this stub; the IDE's SimpleNode shows the tooltip and
   * draws erroneous text in the error style.
   */
  protected void setNodeText(String text, String tooltip, boolean hasError) {
    myName = text;
  }
  /**
   * The attributes are dropped; only the text is kept.
   */
  protected void addColoredFragment(String text, com.intellij.ui.SimpleTextAttributes attributes) {
    myName = myName == null ? text : myName + text;
  }
}
