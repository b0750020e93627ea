// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.ReadonlyStatusHandler.
package com.intellij.openapi.vfs;

public interface ReadonlyStatusHandler {
}
