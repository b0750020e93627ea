// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.DataSourceInfoProvider.
package com.intellij.persistence;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;

import java.util.Collection;

/**
 * Finds the data sources a project's configuration files describe.
 */
public abstract class DataSourceInfoProvider {
  public static final ExtensionPointName<DataSourceInfoProvider> EP_NAME = ExtensionPointName.create("com.intellij.dataSourceInfoProvider");

  public abstract Collection<Pair<PsiElement, DataSourceInfo>> getDataSources(Project project);

  /**
   * One data source: its name and JDBC connection settings.
   */
  public static class DataSourceInfo {
    public final String name;
    public final String driverClass;
    public final String url;
    public final String user;
    public final String password;

    public DataSourceInfo(String name, String driverClass, String url, String user, String password) {
      this.name = name;
      this.driverClass = driverClass;
      this.url = url;
      this.user = user;
      this.password = password;
    }
  }
}
