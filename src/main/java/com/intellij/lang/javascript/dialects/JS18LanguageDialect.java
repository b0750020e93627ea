/*
 * Defines the JavaScript 1.8 dialect, giving the base dialect its display name and an option
 * holder shared by every instance.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;

import java.util.EnumSet;

public class JS18LanguageDialect extends JSLanguageDialect {
  /**
   * Holds exactly one flag, JS_1_8, and is built once for the class.
   */
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = new DialectOptionHolder(EnumSet.of(DialectOptionHolder.JSDialect.JS_1_8));

  public JS18LanguageDialect() {
    super("JavaScript 1.8", DIALECT_OPTION_HOLDER);
  }

  @Override
  public String getFileExtension() {
    return "js";
  }
}
