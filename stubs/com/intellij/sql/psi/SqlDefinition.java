// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlDefinition.
package com.intellij.sql.psi;

public interface SqlDefinition {
}
