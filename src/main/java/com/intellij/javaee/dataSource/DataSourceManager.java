package com.intellij.javaee.dataSource;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sources of a project.
 */
public class DataSourceManager {
  private static final Key<DataSourceManager> KEY = Key.create("DataSourceManager");

  private final List<DataSource> myDataSources = new ArrayList<DataSource>();

  public static DataSourceManager getInstance(Project project) {
    synchronized (KEY) {
      DataSourceManager manager = project.getUserData(KEY);
      if (manager == null) {
        manager = new DataSourceManager();
        project.putUserData(KEY, manager);
      }
      return manager;
    }
  }

  public List<DataSource> getDataSources() {
    return myDataSources;
  }

  public void addDataSource(DataSource dataSource) {
    myDataSources.add(dataSource);
  }

  /**
   * @return the data source of that unique id, or null
   */
  public DataSource getDataSourceByID(String id) {
    for (DataSource dataSource : myDataSources) {
      if (id.equals(dataSource.getUniqueId())) return dataSource;
    }
    return null;
  }

  /**
   * @return the data source of that name, or null
   */
  public DataSource getDataSourceByName(String name) {
    for (DataSource dataSource : myDataSources) {
      if (dataSource.getName() != null && dataSource.getName().equals(name)) return dataSource;
    }
    return null;
  }
}
