// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.DasColumn.
package com.intellij.database.model;

public interface DasColumn extends DasTypedObject {
  DasTable getTable();

  boolean isNotNull();
}
