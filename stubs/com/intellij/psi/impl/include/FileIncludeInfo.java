// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.include.FileIncludeInfo.
package com.intellij.psi.impl.include;

public class FileIncludeInfo {
}
