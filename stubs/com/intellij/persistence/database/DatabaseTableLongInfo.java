// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DatabaseTableLongInfo.
package com.intellij.persistence.database;

public interface DatabaseTableLongInfo {
}
