// Stand-in for the host IDE (not rebuilt): com.intellij.psi.FileViewProviderFactory.
package com.intellij.psi;

public interface FileViewProviderFactory {
}
