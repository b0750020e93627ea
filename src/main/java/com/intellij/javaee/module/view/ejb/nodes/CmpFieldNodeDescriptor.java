/*
 * Builds the tree node of a CMP field, whose children are nodes of the field's accessor methods,
 * looked up by name in the bean class of the parent node. The static getAccessorNodes is also used
 * by the CMR field node, so both field kinds find accessors the same way: capitalize the field
 * name and prefix it with "get" and with "set".
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

/**
 * Node of a container-managed persistent field of an entity bean; its children are the field's accessor methods
 * in the bean class.
 */
public class CmpFieldNodeDescriptor extends JavaeeObjectDescriptor<CmpField> {
  public CmpFieldNodeDescriptor(CmpField field, JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(field, parentDescriptor, parameters);
  }

  protected String getNewNodeText() {
    return getElement().getFieldName().getValue();
  }

  public JavaeeNodeDescriptor[] getChildren() {
    // The parent node's element is taken as the bean; with no parent, null is passed and
    // getAccessorNodes returns no children.
    return getAccessorNodes(getParentDescriptor() == null ? null : getParentDescriptor().getElement(), getNewNodeText(), this, getParameters());
  }

  public Icon getNewOpenIcon() {
    return JavaeeIcons.EJB_CMP_FIELD_ICON;
  }

  /** Nodes of the getter and setter ("getName", "setName") the bean class declares for the field. */
  static JavaeeNodeDescriptor[] getAccessorNodes(Object bean, String fieldName, JavaeeNodeDescriptor parent, Object parameters) {
    // A parent element that is not an enterprise bean, or a null or empty field name, gives an
    // empty child list.
    if (!(bean instanceof EnterpriseBean) || StringUtil.isEmpty(fieldName)) return EMPTY_ARRAY;
    PsiClass ejbClass = ((EnterpriseBean)bean).getEjbClass().getValue();
    if (ejbClass == null) return EMPTY_ARRAY;
    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // Only the first letter is capitalized: field "firstName" gives "getFirstName" and
    // "setFirstName".
    String suffix = StringUtil.capitalize(fieldName);
    for (String prefix : new String[]{"get", "set"}) {
      // The true argument includes inherited methods, so overloads and superclass methods each get
      // a node; all getters are listed before all setters.
      for (PsiMethod method : ejbClass.findMethodsByName(prefix + suffix, true)) {
        result.add(new EjbFieldAccessorNodeDescriptor(method, parent, parameters));
      }
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }
}
