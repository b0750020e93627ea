// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DatabaseForeignKeyInfo.
package com.intellij.persistence.database;

public interface DatabaseForeignKeyInfo {
}
