// Stand-in for the host IDE (not rebuilt): com.intellij.lang.ASTFactory.
package com.intellij.lang;

public interface ASTFactory {
}
