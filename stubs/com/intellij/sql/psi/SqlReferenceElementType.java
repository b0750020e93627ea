// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlReferenceElementType.
package com.intellij.sql.psi;

public interface SqlReferenceElementType {
  com.intellij.database.model.ObjectKind getTargetKind();
}
