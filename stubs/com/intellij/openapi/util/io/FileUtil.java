// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.io.FileUtil.
package com.intellij.openapi.util.io;

public class FileUtil {
}
