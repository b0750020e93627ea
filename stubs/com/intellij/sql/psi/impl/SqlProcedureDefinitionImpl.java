// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl.
package com.intellij.sql.psi.impl;

public class SqlProcedureDefinitionImpl {
}
