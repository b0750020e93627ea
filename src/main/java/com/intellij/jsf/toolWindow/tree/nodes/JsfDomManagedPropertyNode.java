/*
 * Tree node for a managed property in faces-config XML. It is labelled "name = value" when the
 * property carries a value, and it shows the property class as grey suffix when the element is a
 * ValuableProperty.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

class JsfDomManagedPropertyNode extends JsfDomModelElementNode<ManagedProperty> {
  private final ManagedProperty myManagedProperty;

  public JsfDomManagedPropertyNode(Project p, JsfDomModelElementNode parent, ManagedProperty managedProperty) {
    super(p, parent, managedProperty, FacesIcons.MANAGED_PROPERTY_ICON);
    myManagedProperty = managedProperty;
  }

  protected String getActualNodeName() {
    String name = myManagedProperty.getPropertyName().getStringValue();

    // Value text is appended only for a ValuableProperty with a non-blank name. For example, name
    // count with value 5 gives "count = 5", a null-value property gives "count = null", and a
    // blank value leaves just "count".
    if (myManagedProperty instanceof ValuableProperty && !StringUtil.isEmptyOrSpaces(name)) {
      ValuableProperty valuableProperty = (ValuableProperty)myManagedProperty;

      if (valuableProperty.isNullValue()) {
        name += " = null";
      }
      else {
        String value = valuableProperty.getValue().getStringValue();
        if (!StringUtil.isEmptyOrSpaces(value)) {
          name += " = "+value;
        }
      }
    }
    // A blank or null name becomes empty, which getNodeText then replaces with the unnamed-element
    // message.
    return StringUtil.isEmptyOrSpaces(name) ? "" : name;
  }

  protected String getNodeTextExt() {
    if (myManagedProperty instanceof ValuableProperty) {
      return ((ValuableProperty)myManagedProperty).getPropertyClass().getStringValue();
    }
    // Property kinds that are not ValuableProperty fall back to the inherited getNodeTextExt.
    return super.getNodeTextExt();
  }
}
