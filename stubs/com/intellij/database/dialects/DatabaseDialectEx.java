// Stand-in for the host IDE (not rebuilt): com.intellij.database.dialects.DatabaseDialectEx.
package com.intellij.database.dialects;

public interface DatabaseDialectEx {
}
