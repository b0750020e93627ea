/*
 * Tree node for one web listener, labelled by the simple name of its class. That class is its only
 * possible child, and it also answers the "psi.Element" data request.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.openapi.util.IconLoader;
import com.intellij.psi.PsiClass;

import javax.swing.Icon;

public class ListenerNodeDescriptor extends JavaeeObjectDescriptor<CommonListener> {
  public static final Icon ICON = IconLoader.getIcon("/nodes/weblistener.png");

  public ListenerNodeDescriptor(CommonListener descriptor, NodeDescriptor parentDescriptor, final Object parameters) {
    super(descriptor, parentDescriptor, parameters);
  }

  public String getNewNodeText() {
    PsiClass psiClass = getElement().getPsiClass();
    // An unresolved class gives an empty label instead of null.
    return  psiClass == null ? "" : psiClass.getName();
  }

  public Object getData(final String dataId) {
    // The "psi.Element" id returns the listener class, which may be null; every other id goes to
    // the superclass.
    if ("psi.Element".equals(dataId)) {
      return getElement().getPsiClass();
    }
    return super.getData(dataId);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    CommonListener listener = getElement();
    // An invalid listener gets no children, and this is checked before its class is resolved.
    if (!listener.isValid()) return EMPTY_ARRAY;
    PsiClass aClass =  listener.getPsiClass();

    return aClass == null ? EMPTY_ARRAY : new JavaeeNodeDescriptor[]{new ListenerClassNodeDescriptor(aClass, this, getParameters())};
  }

  public int getWeight() {
    return 11;
  }

  public Icon getNewOpenIcon() {
    return ICON;
  }

  public Icon getNewClosedIcon() {
    return ICON;
  }
}
