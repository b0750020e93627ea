// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.IdentityCharTable.
package com.intellij.psi.impl.source;

public interface IdentityCharTable {
}
