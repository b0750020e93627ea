package com.intellij.javaee.module.view.dataSource;

import com.intellij.javaee.dataSource.DataSource;
import com.intellij.persistence.database.DatabaseConnectionInfo;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.util.List;

/**
 * A data source the IDE connects to itself, through a JDBC driver on the given class path.
 */
public interface LocalDataSource extends DataSource, DatabaseConnectionInfo {
  List<SimpleClasspathElement> getClasspathElements();
}
