/*
 * Singleton dependent language whose base is JSPX, named Facelets, and bound to FaceletsFileType.
 */
package com.intellij.jsf.facelets.lang;

import com.intellij.lang.DependentLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.jspx.JSPXLanguage;

public class FaceletsLanguage extends Language implements DependentLanguage {
  public static final FaceletsLanguage INSTANCE = new FaceletsLanguage();

  private FaceletsLanguage() {
    // The empty array registers no MIME types.
    super(JSPXLanguage.INSTANCE, "Facelets", new String[0]);
  }

  @Override
  public FaceletsFileType getAssociatedFileType() {
    return FaceletsFileType.INSTANCE;
  }
}
