/*
 * Checks how JspUtil picks a language from a content type: no language when the type before any
 * ';' is missing, and XML when no language claims the type.
 */
package com.intellij.psi.jsp;

import com.intellij.lang.StdLanguages;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JspUtilTest {
  @Test
  void contentTypeWithoutTypeGivesNoLanguage() {
    assertNull(JspUtil.getLanguageByContentType(null));
    assertNull(JspUtil.getLanguageByContentType(""));
    assertNull(JspUtil.getLanguageByContentType(";charset=UTF-8"));
  }

  @Test
  void unclaimedContentTypeFallsBackToXml() {
    assertSame(StdLanguages.XML, JspUtil.getLanguageByContentType("application/x-unknown; charset=UTF-8"));
  }
}
