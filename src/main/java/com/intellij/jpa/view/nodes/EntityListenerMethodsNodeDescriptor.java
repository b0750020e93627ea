/*
 * Builds the tree node that groups the entity listener callback methods of a container and shows
 * each one as a method child. getChildren walks the container's listener methods through a
 * processor. It turns each method that resolves to a real method into a MethodNodeDescriptor and
 * keeps only those the tree parameters enable. The label, icon and weight are fixed, and equality
 * combines the element with the descriptor's runtime class.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamObjectDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodContainer;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class EntityListenerMethodsNodeDescriptor<T extends EntityListenerMethodContainer> extends JamObjectDescriptor<T> {
  public EntityListenerMethodsNodeDescriptor(T container, NodeDescriptor parentDescriptor, Object parameters) {
    super(container, parentDescriptor, parameters);
  }

  public EntityListenerMethodsNodeDescriptor(T container, Object parameters) {
    super(container, container.getPsiManager().getProject(), parameters);
  }

  public JamNodeDescriptor[] getChildren() {
    final JamTreeParameters parameters = (JamTreeParameters)getParameters();
    // When the tree parameters hide members, the node has no children and the container is not
    // queried.
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();
    getElement().processEntityListenerMethods(null, new Processor<EntityListenerMethod>() {
      public boolean process(EntityListenerMethod listenerMethod) {
        // A listener method whose getMethod is null has nothing to point at, so it gets no node.
        if (listenerMethod.getMethod() != null) {
          MethodNodeDescriptor nodeDescriptor = new MethodNodeDescriptor(listenerMethod.getMethod(),
                                                                         EntityListenerMethodsNodeDescriptor.this, getParameters());
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            children.add(nodeDescriptor);
          }
        }

        // Returning true keeps the walk going, so every listener method is offered to the tree.
        return true;
      }
    });
    return children.toArray(new JamNodeDescriptor[children.size()]);

  }

  public int getWeight() {
    return 10;
  }

  public String getNewNodeText() {
    // An invalid container yields a null label rather than a message.
    if (!getElement().isValid()) return null;
      return JpaMessages.message("entity.listener.method.container.node.title");
  }

  public Icon getNewOpenIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;
  }

  public Icon getNewClosedIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;
  }

  public Object[] getEqualityObjects() {
    // Including getClass means a subclass descriptor over the same container is not equal to this
    // one.
    return new Object[]{getElement(), getClass()};
  }
}
