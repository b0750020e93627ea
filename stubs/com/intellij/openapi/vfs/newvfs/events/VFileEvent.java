// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.newvfs.events.VFileEvent.
package com.intellij.openapi.vfs.newvfs.events;

public interface VFileEvent {
}
