// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlPsiFacade.
package com.intellij.sql.psi;

public interface SqlPsiFacade {
}
