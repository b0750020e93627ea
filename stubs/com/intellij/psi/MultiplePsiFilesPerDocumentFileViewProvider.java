// Stand-in for the host IDE (not rebuilt): com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider.
package com.intellij.psi;

public class MultiplePsiFilesPerDocumentFileViewProvider {
}
