/*
 * Container returned by EntityBase.getEntityListeners, listing each EntityListener model.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import java.util.List;

public interface EntityListenerSet {
  List<? extends EntityListener> getEntityListeners();
}
