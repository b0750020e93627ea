/*
 * Tree node for a managed bean declared in faces-config XML. Its label is the bean name and its
 * grey suffix is the bean class text. Its children are one JsfDomManagedPropertyNode per managed
 * property, and there are children only when the bean is a PropertyBean.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class JsfDomManagedBeanNode extends JsfDomModelElementNode<ManagedBean> {
  private final ManagedBean myDomManagedBean;

  public JsfDomManagedBeanNode(@NotNull ManagedBean domManagedBean, SimpleNode parent) {
    // The project is taken from the DOM element's manager, so callers pass only the bean and its
    // parent.
    super(domManagedBean.getManager().getProject(), parent, domManagedBean, FacesIcons.MANAGED_BEAN_ICON);
    myDomManagedBean = domManagedBean;
  }

  protected String getActualNodeName() {
    return myDomManagedBean.getManagedBeanName().getValue();
  }

  protected String getNodeTextExt() {
    // The class is shown as the text written in XML, whether or not it names an existing class.
    return myDomManagedBean.getManagedBeanClass().getStringValue();
  }

  public SimpleNode[] getChildren() {
    List<JsfDomModelElementNode<ManagedProperty>> list = new ArrayList<JsfDomModelElementNode<ManagedProperty>>();

    // A bean that is not a PropertyBean gets an empty child array, not null.
    if (myDomManagedBean instanceof PropertyBean) {
      for (ManagedProperty property : ((PropertyBean)myDomManagedBean).getManagedProperties()) {
        list.add(new JsfDomManagedPropertyNode(getProject(), this, property));
      }
    }
    return list.toArray(new SimpleNode[list.size()]);
  }
}
