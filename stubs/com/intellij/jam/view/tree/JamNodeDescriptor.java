// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamNodeDescriptor.
package com.intellij.jam.view.tree;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

import javax.swing.Icon;
import java.awt.Color;

/** A node of a framework tree view that stands for an element P; its presentation comes from the getNew... methods. */
public abstract class JamNodeDescriptor<P> extends SimpleNode implements DataProvider {
  public static final JamNodeDescriptor[] EMPTY_ARRAY = new JamNodeDescriptor[0];
  private final Object myParameters;
  private P myElement;
  private String myTooltip;

  protected JamNodeDescriptor(Project project, NodeDescriptor parentDescriptor, Object parameters, P element) {
    super(project, parentDescriptor);
    myParameters = parameters;
    myElement = element;
  }

  public P getElement() {
    return myElement;
  }

  protected P updateElement() {
    return myElement;
  }

  public Object getParameters() {
    return myParameters;
  }

  public SimpleNode[] getChildren() {
    return EMPTY_ARRAY;
  }

  protected void doUpdate() {
    myElement = updateElement();
    myName = getNewNodeText();
    myOpenIcon = getNewOpenIcon();
    myClosedIcon = getNewClosedIcon();
    myColor = getNewColor();
    myTooltip = getNewTooltip();
  }

  protected abstract String getNewNodeText();

  protected Icon getNewOpenIcon() {
    return null;
  }

  protected Icon getNewClosedIcon() {
    return getNewOpenIcon();
  }

  protected Color getNewColor() {
    return null;
  }

  public String getNewTooltip() {
    return null;
  }

  public String getTooltip() {
    return myTooltip;
  }

  protected DeleteProvider getDeleteProvider() {
    return null;
  }

  public boolean isValid() {
    return true;
  }

  public Object getData(String dataId) {
    return null;
  }

  /** The data of the selected node: its delete provider, else its own data. */
  public Object getDataForElement(String dataId) {
    if ("deleteElementProvider".equals(dataId)) return getDeleteProvider();
    return getData(dataId);
  }
  /** The element of the nearest ancestor node (this one included) whose element is of the class, or null. */
  public <T> T getParentElementOfType(Class<T> aClass) {
    for (com.intellij.ide.util.treeView.NodeDescriptor d = this; d != null; d = d.getParentDescriptor()) {
      final Object element = d.getElement();
      if (aClass.isInstance(element)) return aClass.cast(element);
    }
    return null;
  }
}
