// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl.
package com.intellij.sql.psi.impl;

public class SqlNamedQueryDefinitionImpl {
}
