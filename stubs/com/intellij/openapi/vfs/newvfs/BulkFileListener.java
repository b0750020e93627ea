// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.newvfs.BulkFileListener.
package com.intellij.openapi.vfs.newvfs;

public abstract class BulkFileListener {
}
