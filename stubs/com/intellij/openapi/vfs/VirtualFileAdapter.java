// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileAdapter.
package com.intellij.openapi.vfs;

public abstract class VirtualFileAdapter implements VirtualFileListener {
}
