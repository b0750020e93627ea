// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DbUtil.
package com.intellij.persistence.database;

public class DbUtil {
}
