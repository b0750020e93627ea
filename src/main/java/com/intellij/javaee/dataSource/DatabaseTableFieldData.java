package com.intellij.javaee.dataSource;

/** A column of a database table: its name and whether it is part of the primary key. */
public interface DatabaseTableFieldData {
  String getName();

  /**
   * With a composite key, several columns are primary.
   */
  boolean isPrimary();
}
