// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileListener.
package com.intellij.openapi.vfs;

public interface VirtualFileListener {
}
