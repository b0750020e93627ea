// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.TableTabularDataHandler.
package com.intellij.persistence.run;

import java.util.List;

/**
 * Shows query results in table tabs of a console; the stand-in host has no window, so the rows are
 * not shown.
 */
public class TableTabularDataHandler implements TabularDataHandler {
  private final DefaultValuesExtractor myValuesExtractor;
  private final TabularDataAccessor myAccessor;
  private int myPageSize;
  private boolean myReuseTab;

  public TableTabularDataHandler(DefaultValuesExtractor valuesExtractor, TabularDataAccessor accessor) {
    myValuesExtractor = valuesExtractor;
    myAccessor = accessor;
  }

  public DefaultValuesExtractor getValuesExtractor() {
    return myValuesExtractor;
  }

  public int getPageSize() {
    return myPageSize;
  }

  public void setPageSize(int pageSize) {
    myPageSize = pageSize;
  }

  public boolean isReuseTab() {
    return myReuseTab;
  }

  public void setReuseTab(boolean reuseTab) {
    myReuseTab = reuseTab;
  }

  public void resetOutputTabCounter() {
  }

  public void setColumns(String query, Column[] columns, int start) {
  }

  public Object convertObject(Object o, Column column) {
    return o;
  }

  public void addRows(List<Row> rows) {
  }

  public void afterLastRowAdded(int total) {
  }
}
