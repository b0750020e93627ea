// Stand-in for the host IDE (not rebuilt): com.intellij.ide.DefaultTreeExpander.
package com.intellij.ide;

public class DefaultTreeExpander {
}
