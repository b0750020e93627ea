// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileUrlChangeAdapter.
package com.intellij.openapi.vfs;

public class VirtualFileUrlChangeAdapter {
}
