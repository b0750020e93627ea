// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.NodeDescriptor.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import java.awt.Color;

public abstract class NodeDescriptor<E> {
  protected final Project myProject;
  private final NodeDescriptor myParentDescriptor;
  protected String myName;
  protected Icon myOpenIcon;
  protected Icon myClosedIcon;
  protected Color myColor;

  public NodeDescriptor(Project project, NodeDescriptor parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  public Project getProject() {
    return myProject;
  }

  public NodeDescriptor getParentDescriptor() {
    return myParentDescriptor;
  }

  /** Recomputes the presentation; true when it changed. */
  public abstract boolean update();

  public abstract E getElement();

  public Icon getOpenIcon() {
    return myOpenIcon;
  }

  public Icon getClosedIcon() {
    return myClosedIcon;
  }

  public Color getColor() {
    return myColor;
  }

  public int getWeight() {
    return 0;
  }

  public boolean expandOnDoubleClick() {
    return true;
  }

  public String toString() {
    return myName;
  }
}
