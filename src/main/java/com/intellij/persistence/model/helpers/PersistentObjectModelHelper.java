/*
 * Base helper for persistent objects: their attributes, the default member access type, and
 * whether that access mode is fixed.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.util.PropertyMemberType;

import java.util.List;

public interface PersistentObjectModelHelper {
  List<? extends PersistentAttribute> getAttributes();

  PropertyMemberType getDefaultAccessMode();

  boolean isAccessModeFixed();
}
