/*
 * Category node for a module's managed beans, drawn from two sources. Beans found through
 * annotations in the JAM model become ManagedBeanAnnotatedMembersNode children. Their own children
 * are the annotated managed properties, sorted by name. Managed-bean entries of each faces-config
 * DOM model become JsfDomManagedBeanNode nodes.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamManagedBean;
import com.intellij.jsf.model.jam.JsfJamManagedProperty;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ManagedBeansNode extends AbstractJsfTypeNode {
  public ManagedBeansNode(final Module module, final JsfModuleNode parent, final boolean inLibs) {
    super(parent, module, JsfNodeTypes.MANAGED_BEANS, inLibs);
    setUniformIcon(FacesIcons.MANAGED_BEAN_ICON);
  }

  protected void doUpdate() {
    setPlainText(FacesUIBundle.message("managed.beans.node.name"));
  }

  protected void addAnnotatedNodes(final Collection<JsfModelElementNode> annotatedNodes) {
    // isShowFromLibraries decides whether annotated beans from libraries are included.
    List<JsfJamManagedBean> managedBeans = JsfJamModel.getModel(getModule()).getManagedBeans(isShowFromLibraries());
    for(JsfJamManagedBean managedBean:managedBeans) {
      annotatedNodes.add(new ManagedBeanAnnotatedMembersNode(managedBean));
    }
  }

  @NotNull
  protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull FacesDomModel model) {
    Collection<SimpleNode> nodes = new ArrayList<SimpleNode>();
    List<ManagedBean> domManagedBeans = model.getFacesConfig().getManagedBeans();
    for(ManagedBean domManagedBean:domManagedBeans) {
      // Each XML bean node takes this category node as its parent, and its project comes from the
      // DOM element.
      nodes.add(new JsfDomManagedBeanNode(domManagedBean, this));
    }
    return nodes;
  }

  /**
   * Inner node for one annotated bean. The tree element is the bean's PsiClass, while its name and
   * properties are read from the JAM bean.
   */
  private class ManagedBeanAnnotatedMembersNode extends AnnotatedMembersNode<PsiClass> {
    private final JsfJamManagedBean myManagedBean;

    public ManagedBeanAnnotatedMembersNode(final JsfJamManagedBean managedBean) {
      // The module and parent come from the enclosing ManagedBeansNode instance.
      super(ManagedBeansNode.this.getModule(), managedBean.getPsiElement(), ManagedBeansNode.this);
      myManagedBean = managedBean;
    }

    @Override
    protected String getActualNodeName() {
      // The label is the bean name from the JAM model, which can differ from the class name.
      return myManagedBean.getName();
    }

    @Override
    protected boolean isAddContaingClassInfo() {
      final String name = myManagedBean.getName();
      // Returns true only when the bean name differs from the class's simple name. For example,
      // bean "cart" on class ShoppingCart returns true, while a bean named exactly like its class
      // returns false.
      return !name.equals(myManagedBean.getPsiElement().getName());
    }

    @Override
    public SimpleNode[] getChildren() {
      // The sorted collection orders property nodes by getActualNodeName. Because labels start
      // with the property name, "name = value" labels sort by that name.
      final Collection<JsfModelElementNode> managedPropertiesNodes =
        JsfModelNodeUtils.createSortedList();

      List<JsfJamManagedProperty> properties = myManagedBean.getManagedProperties();
      for (final JsfJamManagedProperty managedProperty : properties) {
        // Each property node wraps the annotated PsiField, and its naming is overridden in place.
        managedPropertiesNodes.add(new AnnotatedMembersNode<PsiField>(ManagedBeansNode.this.getModule(), managedProperty.getPsiElement(), this) {
          @Override
          protected String getActualNodeName() {
            final String name = managedProperty.getName();
            final String value = managedProperty.getValue();
            // For example, name total with value 10 gives "total = 10", and a null or blank value
            // gives just "total".
            return name + (StringUtil.isEmptyOrSpaces(value) ? "" : " = " + value);
          }

          @Override
          protected String getNodeTextExt() {
            // The grey suffix is the field's declared type in canonical form, e.g.
            // java.util.List<java.lang.String>.
            return getModelElement().getType().getCanonicalText();
          }

          @Override
          protected boolean isAddContaingClassInfo() {
            // Property nodes never ask for containing-class info.
            return false;
          }
        });
      }
      return managedPropertiesNodes.toArray(new JsfModelElementNode[managedPropertiesNodes.size()]);
    }
  }
}
