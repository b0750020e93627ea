// Stand-in for the host IDE (not rebuilt): com.intellij.psi.FileContextProvider.
package com.intellij.psi;

public class FileContextProvider {
}
