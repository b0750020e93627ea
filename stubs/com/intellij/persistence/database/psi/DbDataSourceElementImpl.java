// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbDataSourceElementImpl.
package com.intellij.persistence.database.psi;

public abstract class DbDataSourceElementImpl implements DbDataSourceElement {
  public Object getDelegate() { return null; }
}
