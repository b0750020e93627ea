// Stand-in for the host IDE (not rebuilt): com.intellij.ide.IconUtilEx.
package com.intellij.ide;

public interface IconUtilEx {
}
