// Stand-in for the host IDE (not rebuilt): com.intellij.util.diff.FlyweightCapableTreeStructure.
package com.intellij.util.diff;

public interface FlyweightCapableTreeStructure<T> {
}
