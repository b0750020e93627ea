// Stand-in for the host IDE (not rebuilt): com.intellij.database.util.DbSqlUtil.
package com.intellij.database.util;

public class DbSqlUtil {
}
