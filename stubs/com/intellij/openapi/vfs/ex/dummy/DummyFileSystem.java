// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.ex.dummy.DummyFileSystem.
package com.intellij.openapi.vfs.ex.dummy;

public class DummyFileSystem {
}
