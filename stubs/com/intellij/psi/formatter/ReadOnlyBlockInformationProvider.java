// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.ReadOnlyBlockInformationProvider.
package com.intellij.psi.formatter;

public interface ReadOnlyBlockInformationProvider {
}
