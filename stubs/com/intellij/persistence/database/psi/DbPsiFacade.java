// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbPsiFacade.
package com.intellij.persistence.database.psi;

public interface DbPsiFacade {
  /** The project's data sources: none until the host (or a test) adds them to getDataSources(). */
  static com.intellij.persistence.database.psi.DbPsiFacade getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.ServiceManager.getService(p0, DataSources.class); }
  java.util.List<DbDataSourceElement> getDataSources();

  default DbDataSourceElement findDataSource(String name) {
    for (DbDataSourceElement dataSource : getDataSources()) {
      if (name.equals(dataSource.getName())) return dataSource;
    }
    return null;
  }
  default void addModificationTrackerListener(com.intellij.openapi.util.ModificationTrackerListener<DbPsiFacade> listener, com.intellij.openapi.project.Project project) {}

  class DataSources implements DbPsiFacade {
    private final java.util.List<DbDataSourceElement> myDataSources = new java.util.concurrent.CopyOnWriteArrayList<DbDataSourceElement>();

    public java.util.List<DbDataSourceElement> getDataSources() { return myDataSources; }
  }
}
