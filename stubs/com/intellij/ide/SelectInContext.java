// Stand-in for the host IDE (not rebuilt): com.intellij.ide.SelectInContext.
package com.intellij.ide;

public interface SelectInContext {
}
