// Stand-in for the host IDE (not rebuilt): com.intellij.sql.dialects.SqlDialectImplUtil.
package com.intellij.sql.dialects;

public class SqlDialectImplUtil {
}
