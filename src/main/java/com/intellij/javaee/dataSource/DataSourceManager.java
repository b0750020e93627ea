/*
 * Keeps one manager per project in the project's user data and answers data source lookups. Each
 * lookup rebuilds the list from the database support's elements, keeping only those whose delegate
 * is a DataSource, and returns the first match of a linear scan.
 */
package com.intellij.javaee.dataSource;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbPsiFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sources of a project.
 */
public class DataSourceManager {
  private static final Key<DataSourceManager> KEY = Key.create("DataSourceManager");

  private final Project myProject;

  private DataSourceManager(Project project) {
    myProject = project;
  }

  public static DataSourceManager getInstance(Project project) {
    // Locking on the shared static key makes the get-then-store atomic for callers of this method,
    // so two threads asking for one project get the same manager.
    synchronized (KEY) {
      DataSourceManager manager = project.getUserData(KEY);
      if (manager == null) {
        manager = new DataSourceManager(project);
        project.putUserData(KEY, manager);
      }
      return manager;
    }
  }

  /**
   * The data sources of the host's database support.
   */
  public List<DataSource> getDataSources() {
    final List<DataSource> result = new ArrayList<DataSource>();
    for (DbDataSourceElement element : DbPsiFacade.getInstance(myProject).getDataSources()) {
      if (element.getDelegate() instanceof DataSource) result.add((DataSource)element.getDelegate());
    }
    return result;
  }

  /**
   * @return the data source of that unique id, or null
   */
  public DataSource getDataSourceByID(String id) {
    for (DataSource dataSource : getDataSources()) {
      // Calls equals on the argument, so a null id throws NullPointerException instead of
      // returning null.
      if (id.equals(dataSource.getUniqueId())) return dataSource;
    }
    return null;
  }

  /**
   * @return the data source of that name, or null
   */
  public DataSource getDataSourceByName(String name) {
    for (DataSource dataSource : getDataSources()) {
      // Sources with a null name are skipped, and the match is exact and case-sensitive, so a null
      // name finds nothing.
      if (dataSource.getName() != null && dataSource.getName().equals(name)) return dataSource;
    }
    return null;
  }
}
