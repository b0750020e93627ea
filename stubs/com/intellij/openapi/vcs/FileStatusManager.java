// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vcs.FileStatusManager.
package com.intellij.openapi.vcs;

public interface FileStatusManager {
}
