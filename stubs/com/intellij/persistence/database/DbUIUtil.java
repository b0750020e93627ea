// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DbUIUtil.
package com.intellij.persistence.database;

public class DbUIUtil {
}
