/*
 * Tree node for a persistent object such as an entity. Its children are built in order. First
 * comes an optional group node for entity listener methods, present only when the object is an
 * EntityBase with at least one such method. Then one node per non-transient attribute, found
 * through a model browser scoped to the ancestor facet and unit, with each child passed through
 * the tree parameters' filter. The label is the element's presentation name, and the extended text
 * is its class's presentable text. getData exposes the object itself and the ancestor unit and
 * facet.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamObjectDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityBase;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.util.CommonProcessors;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class PersistentObjectNodeDescriptor<MyObject extends PersistentObject> extends JamObjectDescriptor<MyObject> {
  public PersistentObjectNodeDescriptor(MyObject obj, NodeDescriptor parentDescriptor, Object parameters) {
    super(obj, parentDescriptor, parameters);
  }

  public PersistentObjectNodeDescriptor(MyObject obj, Object parameters) {
    super(obj, obj.getPsiManager().getProject(), parameters);
  }

  public JamNodeDescriptor[] getChildren() {
    PersistentObject element = getElement();
    // An invalid object yields no children, checked before the parameters are read.
    if (!element.isValid()) return EMPTY_ARRAY;

    final JamTreeParameters parameters = (JamTreeParameters)getParameters();
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();
    // The cast to EntityBase is reached only after hasEntityListenerMethods has confirmed the
    // element is one.
    if (hasEntityListenerMethods()) {
      EntityListenerMethodsNodeDescriptor<EntityBase> nodeDescriptor =
          new EntityListenerMethodsNodeDescriptor<EntityBase>((EntityBase)element, this, parameters);
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }

    }

    // The browser is built from ancestor facet and unit nodes, either of which may be null.
    PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(
        getParentElementOfType(PersistenceFacet.class), getParentElementOfType(PersistencePackage.class), null
    );

    // findAll collects every attribute the browser reports before nodes are made.
    for (PersistentAttribute base : browser.queryAttributes(element).findAll()) {
      // Transient attributes get no node.
      if (base instanceof PersistentTransientAttribute) {
        continue;
      }

      PersistentAttributeNodeDescriptor nodeDescriptor = new PersistentAttributeNodeDescriptor(base, this, parameters);
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }
    }

    return children.toArray(new JamNodeDescriptor[children.size()]);
  }

  public int getWeight() {
    // Same weight as the listener nodes, 10, below the unit's 20.
    return 10;
  }

  public Object getData(String dataId) {
    // Both the plain and context object keys answer with this object.
    if (PersistenceDataKeys.PERSISTENT_OBJECT.is(dataId) || PersistenceDataKeys.PERSISTENT_OBJECT_CONTEXT.is(dataId)) {
      return getElement();
    } else if (PersistenceDataKeys.PERSISTENCE_UNIT.is(dataId)) {
      return getParentElementOfType(PersistencePackage.class);
    } else if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      return getParentElementOfType(PersistenceFacet.class);
    }
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    if (!getElement().isValid()) return null;
    // The label comes from the presentation manager, while getNewNodeTextExt adds the class's
    // presentable text.
    return ElementPresentationManager.getElementName(getElement());
  }

  protected String getNewNodeTextExt() {
    if (!getElement().isValid()) return null;
    return JavaeeUtil.getClassPresentableText(getElement().getClazz(), true, false);
  }

  public Icon getNewOpenIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

  public Icon getNewClosedIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

  private boolean hasEntityListenerMethods() {
    // Objects that are not EntityBase never get a listener group.
    if (!(getElement() instanceof EntityBase)) return false;

    // The processor keeps the first listener method it receives, and isFound reports whether any
    // method arrived at all.
    final CommonProcessors.FindFirstProcessor<EntityListenerMethod> findFirstProcessor = new CommonProcessors.FindFirstProcessor<EntityListenerMethod>();
    ((EntityBase)getElement()).processEntityListenerMethods(null, findFirstProcessor);
    return findFirstProcessor.isFound();
  }

}
