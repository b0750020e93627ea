// Stand-in for the host IDE (not rebuilt): com.intellij.sql.dialects.SqlDialectImplUtil.
package com.intellij.sql.dialects;

import com.intellij.openapi.diagnostic.Logger;

public class SqlDialectImplUtil {
  public static final Logger LOG = Logger.getInstance("#com.intellij.sql.dialects.SqlDialectImplUtil");
}
