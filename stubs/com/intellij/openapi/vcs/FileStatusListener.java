// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vcs.FileStatusListener.
package com.intellij.openapi.vcs;

public abstract class FileStatusListener {
}
