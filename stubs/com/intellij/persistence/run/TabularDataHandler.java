// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.TabularDataHandler.
package com.intellij.persistence.run;

import java.util.List;

/**
 * Receives a query result page: first the columns, then the rows in chunks, then the total.
 */
public interface TabularDataHandler {
  /** Rows per page; zero or less means all rows. */
  int getPageSize();

  void setColumns(String query, Column[] columns, int start);

  /** The value to show for a value read from the result. */
  Object convertObject(Object o, Column column);

  void addRows(List<Row> rows);

  void afterLastRowAdded(int total);

  class Column {
    public final int columnIndex;
    public final String name;
    public final int type;
    public final String typeName;
    public final String clazz;

    public Column(int columnIndex, String name, int type, String typeName, String clazz) {
      this.columnIndex = columnIndex;
      this.name = name;
      this.type = type;
      this.typeName = typeName;
      this.clazz = clazz;
    }
  }

  class Row {
    public final int rowNum;
    public final Object[] values;

    public Row(int rowNum, Object[] values) {
      this.rowNum = rowNum;
      this.values = values;
    }
  }
}
