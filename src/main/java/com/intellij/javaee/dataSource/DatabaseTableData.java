package com.intellij.javaee.dataSource;

import java.util.List;

/** A database table as a data source describes it: its columns. */
public interface DatabaseTableData {
  /**
   * Each column says whether it belongs to the primary key.
   */
  List<DatabaseTableFieldData> getColumns();
}
