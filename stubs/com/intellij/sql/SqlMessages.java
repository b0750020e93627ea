// Stand-in for the host IDE (not rebuilt): com.intellij.sql.SqlMessages.
package com.intellij.sql;

public class SqlMessages {
}
