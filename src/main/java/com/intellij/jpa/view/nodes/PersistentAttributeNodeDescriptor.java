/*
 * Leaf tree node for one persistent attribute, labelled with the attribute's name value and drawn
 * with its presentation icon. Its weight is chosen from two properties, whether the attribute is
 * an id and whether it is a relationship. Unit, object and facet lookups are answered from
 * ancestor nodes.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.jam.view.tree.JamObjectDescriptor;
import com.intellij.javaee.model.common.persistence.mapping.AttributeBase;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.Icon;

public class PersistentAttributeNodeDescriptor extends JamObjectDescriptor<PersistentAttribute> {
  public PersistentAttributeNodeDescriptor(PersistentAttribute obj, PersistentObjectNodeDescriptor parentDescriptor, Object parameters) {
    super(obj, parentDescriptor, parameters);
  }

  public PersistentAttributeNodeDescriptor(AttributeBase obj, Object parameters) {
    super(obj, obj.getPsiManager().getProject(), parameters);
  }

  public int getWeight() {
    PersistentAttribute base = getElement();
    // Weight comes from two checks: a plain id attribute gets 11, a relationship id 12, a plain
    // non-id 13 and a non-id relationship 14.
    final boolean isId = base.getAttributeModelHelper().isIdAttribute();
    if (base instanceof PersistentRelationshipAttribute) {
      return isId ? 12 : 14;
    }
    return isId ? 11 : 13;
  }

  public Object getData(String dataId) {
    if (PersistenceDataKeys.PERSISTENCE_UNIT.is(dataId)) {
      // Unit, object and facet are each found among ancestor nodes, so a detached node answers
      // null.
      return getParentElementOfType(PersistencePackage.class);
    } else if (PersistenceDataKeys.PERSISTENT_OBJECT.is(dataId)) {
      return getParentElementOfType(PersistentObject.class);
    } else if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      return getParentElementOfType(PersistenceFacet.class);
    }
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    // An invalid attribute gets a null label.
    if (!getElement().isValid()) return null;
    return getElement().getName().getValue();
  }

  public Icon getNewOpenIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

  public Icon getNewClosedIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

  public boolean isAlwaysLeaf() {
    // Attribute nodes never have children.
    return true;
  }
}
