// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.stubs.SqlFileElementType.
package com.intellij.sql.psi.stubs;

public interface SqlFileElementType {
}
