package com.intellij.javaee.module.view.dataSource;

import com.intellij.javaee.dataSource.DataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;

/**
 * User-interface helpers for data sources.
 */
public class DataSourceUiUtil {
  private DataSourceUiUtil() {
  }

  /**
   * Reloads the data source's schema information, for the objects the condition accepts. The
   * stand-in host keeps no database connection, so there is nothing to reload: only a missing data
   * source is refused.
   */
  public static void refreshDatasource(final Project project, final DataSource dataSource, final Condition<?> condition) {
    // Only the data source is checked; the project and condition are not read.
    if (dataSource == null) throw new IllegalArgumentException("no data source");
  }
}
