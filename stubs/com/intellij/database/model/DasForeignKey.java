// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.DasForeignKey.
package com.intellij.database.model;

public interface DasForeignKey extends DasObject {
  DasTable getTable();

  DasTable getRefTable();

  String getRefTableName();

  MultiRef<? extends DasTypedObject> getColumnsRef();

  MultiRef<? extends DasTypedObject> getRefColumns();
}
