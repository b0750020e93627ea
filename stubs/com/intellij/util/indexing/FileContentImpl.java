// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.FileContentImpl.
package com.intellij.util.indexing;

public class FileContentImpl {
}
