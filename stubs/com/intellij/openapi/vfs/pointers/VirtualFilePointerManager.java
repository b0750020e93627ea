// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.pointers.VirtualFilePointerManager.
package com.intellij.openapi.vfs.pointers;

public interface VirtualFilePointerManager {
}
