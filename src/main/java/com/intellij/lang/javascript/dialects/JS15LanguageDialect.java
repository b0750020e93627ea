/*
 * Defines the JavaScript 1.5 dialect, giving the base dialect its display name and an option
 * holder shared by every instance.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;

import java.util.EnumSet;

public class JS15LanguageDialect extends JSLanguageDialect {
  /**
   * An empty option set, so no JSDialect flag is enabled for this dialect.
   */
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = new DialectOptionHolder(EnumSet.noneOf(DialectOptionHolder.JSDialect.class));

  public JS15LanguageDialect() {
    super("JavaScript 1.5", DIALECT_OPTION_HOLDER);
  }

  @Override
  public String getFileExtension() {
    return "js";
  }
}
