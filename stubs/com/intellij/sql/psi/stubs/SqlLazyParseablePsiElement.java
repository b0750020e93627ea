// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement.
package com.intellij.sql.psi.stubs;

public interface SqlLazyParseablePsiElement {
}
