// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbPsiFacade.
package com.intellij.persistence.database.psi;

public interface DbPsiFacade {
  /** The stand-in has no data sources. */
  static com.intellij.persistence.database.psi.DbPsiFacade getInstance(com.intellij.openapi.project.Project p0) { return new DbPsiFacade() {}; }
  default java.util.List<DbDataSourceElement> getDataSources() { return java.util.Collections.emptyList(); }

  default DbDataSourceElement findDataSource(String name) { return null; }
  default void addModificationTrackerListener(com.intellij.openapi.util.ModificationTrackerListener<DbPsiFacade> listener, com.intellij.openapi.project.Project project) {}
}
