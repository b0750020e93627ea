// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlType.
package com.intellij.sql.psi;

public interface SqlType {
}
