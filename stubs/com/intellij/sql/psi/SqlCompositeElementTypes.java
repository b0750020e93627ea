// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlCompositeElementTypes.
package com.intellij.sql.psi;

public interface SqlCompositeElementTypes {
}
