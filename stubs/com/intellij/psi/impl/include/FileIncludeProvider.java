// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.include.FileIncludeProvider.
package com.intellij.psi.impl.include;

public class FileIncludeProvider {
}
