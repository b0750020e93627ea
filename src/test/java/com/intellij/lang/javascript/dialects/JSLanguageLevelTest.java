/*
 * Checks lookup of JSLanguageLevel by id, where null gives ES5 and an unknown id throws, along
 * with each level's supported-browser table and its ES5 compatibility flag.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.ide.browsers.BrowsersConfiguration.BrowserFamily;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSLanguageLevelTest {
  @Test
  void ofIdFallsBackToDefaultAndRejectsUnknownIds() {
    assertSame(JSLanguageLevel.ES5, JSLanguageLevel.ofId(null));
    assertSame(JSLanguageLevel.JS_1_7, JSLanguageLevel.ofId("JS_1_7"));
    assertThrows(IllegalArgumentException.class, () -> JSLanguageLevel.ofId("JS_2"));
  }

  @Test
  void supportedBrowsersDependOnTheLevel() {
    assertEquals("9.0+", JSLanguageLevel.ES5.getSupportedBrowsers().get(BrowserFamily.EXPLORER));
    assertEquals(1, JSLanguageLevel.JS_1_6.getSupportedBrowsers().size());
    assertTrue(JSLanguageLevel.ES6.getSupportedBrowsers().isEmpty());
  }

  @Test
  void onlyEs5AndJs185AreEs5Compatible() {
    // JS_1_8_5 counts as ES5 compatible, while the earlier JS_1_8 does not.
    assertTrue(JSLanguageLevel.JS_1_8_5.isES5Compatible());
    assertFalse(JSLanguageLevel.JS_1_8.isES5Compatible());
  }
}
