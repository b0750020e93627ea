/*
 * Groups entity listener elements; addEntityListener appends a new listener child and returns it.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import java.util.List;

public interface EntityListeners extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet {
  List<EntityListener> getEntityListeners();

  EntityListener addEntityListener();
}
