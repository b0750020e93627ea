// Stand-in for the host IDE (not rebuilt): com.intellij.ide.DataManager.
package com.intellij.ide;

public interface DataManager {
}
