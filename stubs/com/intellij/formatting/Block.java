// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.Block.
package com.intellij.formatting;

public interface Block {
}
