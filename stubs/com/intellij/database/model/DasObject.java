// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.DasObject.
package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;

public interface DasObject {
  String getName();

  ObjectKind getKind();

  DasObject getDasParent();

  JBIterable<? extends DasObject> getDasChildren(ObjectKind kind);
}
