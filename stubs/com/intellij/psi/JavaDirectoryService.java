// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaDirectoryService.
package com.intellij.psi;

public interface JavaDirectoryService {
}
