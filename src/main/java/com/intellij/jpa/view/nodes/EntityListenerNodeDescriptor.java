/*
 * Tree node for a single entity listener class. It inherits the listener-method children from
 * EntityListenerMethodsNodeDescriptor and labels itself with the listener class's presentable
 * name. It also hands the listener element out to callers that ask for its own data id.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;

public class EntityListenerNodeDescriptor extends EntityListenerMethodsNodeDescriptor<EntityListener> {
  public EntityListenerNodeDescriptor(EntityListener entityListener, NodeDescriptor parentDescriptor, Object parameters) {
    super(entityListener, parentDescriptor, parameters);
  }

  public EntityListenerNodeDescriptor(EntityListener entityListener, Object parameters) {
    super(entityListener, parameters);
  }

  @Override
  public JamNodeDescriptor[] getChildren() {
    final JamTreeParameters parameters = (JamTreeParameters)getParameters();
    // With members hidden, the node returns no children before the superclass is reached.
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    return super.getChildren();
  }

  public int getWeight() {
    return 10;
  }

  /**
   * Data id for which getData returns this node's listener element instead of delegating.
   */
  @NonNls public static final String ENTITY_LISTENER_SELECTED_OR_PARENT = "EntityListenerImpl";

  @Override
  public Object getData(String dataId) {
    if (ENTITY_LISTENER_SELECTED_OR_PARENT.equals(dataId)) return getElement();

    // Any other data id is resolved by the superclass.
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    if (!getElement().isValid()) return null;
    // getNewNodeTextExt calls the same class-text helper with the two boolean flags swapped,
    // giving a second presentation of the same class.
    return JavaeeUtil.getClassPresentableText(getElement().getClazz(), false, true);
  }

  protected String getNewNodeTextExt() {
    if (!getElement().isValid()) return null;
      return JavaeeUtil.getClassPresentableText(getElement().getClazz(), true, false);
  }

  public Icon getNewOpenIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;
  }

  public Icon getNewClosedIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;
  }
}
