// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.TableType.
package com.intellij.persistence.database;

public interface TableType {
}
