// Stand-in for the host IDE (not rebuilt): com.intellij.ide.DeleteProvider.
package com.intellij.ide;

public interface DeleteProvider {
}
