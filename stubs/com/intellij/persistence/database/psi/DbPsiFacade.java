// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbPsiFacade.
package com.intellij.persistence.database.psi;

public interface DbPsiFacade {
}
