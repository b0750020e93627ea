/*
 * Lists the selectable JavaScript language levels, each tied to a dialect from
 * JavaScriptSupportLoader and a combo-box label. Several levels share one dialect: JS_1_5 and ES5
 * both use the 1.5 dialect, and JS_1_8 and JS_1_8_5 both use the 1.8 one. Browser-support tables
 * are built lazily and cached per constant. Levels are stored by constant name through getId and
 * read back with ofId.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.ide.browsers.BrowsersConfiguration.BrowserFamily;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptSupportLoader;

import java.util.EnumMap;

import org.jetbrains.annotations.NotNull;

public enum JSLanguageLevel {
  JS_1_5(JavaScriptSupportLoader.JAVASCRIPT_1_5, JSBundle.message("js.language.version.combo.js15")),
  ES5(JavaScriptSupportLoader.JAVASCRIPT_1_5, JSBundle.message("js.language.version.combo.es5")),
  JS_1_6(JavaScriptSupportLoader.JAVASCRIPT_1_6, JSBundle.message("js.language.version.combo.js16")),
  JS_1_7(JavaScriptSupportLoader.JAVASCRIPT_1_7, JSBundle.message("js.language.version.combo.js17")),
  JS_1_8(JavaScriptSupportLoader.JAVASCRIPT_1_8, JSBundle.message("js.language.version.combo.js18")),
  JS_1_8_5(JavaScriptSupportLoader.JAVASCRIPT_1_8, JSBundle.message("js.language.version.combo.js185")),
  ES6(JavaScriptSupportLoader.ECMA_SCRIPT_6, "ECMAScript Harmony");

  /**
   * Not final, so it can be reassigned; ofId returns it for a null id.
   */
  public static JSLanguageLevel DEFAULT = ES5;

  private String myLabel;
  private JSLanguageDialect myDialect;
  /**
   * Stays null until getSupportedBrowsers first fills it.
   */
  private EnumMap<BrowserFamily, String> mySupportedBrowsers;

  JSLanguageLevel(final JSLanguageDialect dialect, final String label) {
    myLabel = label;
    myDialect = dialect;
    mySupportedBrowsers = null;
  }

  /**
   * Builds the map on the first call and returns the same cached instance afterwards; ES6 yields
   * an empty map, and JS_1_6 through JS_1_8_5 list only Firefox.
   */
  public EnumMap<BrowserFamily, String> getSupportedBrowsers() {
    if (mySupportedBrowsers == null) {
      mySupportedBrowsers = new EnumMap<BrowserFamily, String>(BrowserFamily.class);
      switch (this) {
        case JS_1_5:
          mySupportedBrowsers.put(BrowserFamily.EXPLORER, "5.5+");
          mySupportedBrowsers.put(BrowserFamily.CHROME, "1.0+");
          mySupportedBrowsers.put(BrowserFamily.FIREFOX, "1.0+");
          mySupportedBrowsers.put(BrowserFamily.OPERA, "6.0+");
          mySupportedBrowsers.put(BrowserFamily.SAFARI, "3.0+");
          break;
        case ES5:
          mySupportedBrowsers.put(BrowserFamily.EXPLORER, "9.0+");
          mySupportedBrowsers.put(BrowserFamily.CHROME, "13.0+");
          mySupportedBrowsers.put(BrowserFamily.FIREFOX, "4.0+");
          mySupportedBrowsers.put(BrowserFamily.OPERA, "11.6+");
          mySupportedBrowsers.put(BrowserFamily.SAFARI, "5.1+");
          break;
        case JS_1_6:
          mySupportedBrowsers.put(BrowserFamily.FIREFOX, "1.5+");
          break;
        case JS_1_7:
          mySupportedBrowsers.put(BrowserFamily.FIREFOX, "2.0+");
          break;
        case JS_1_8:
          mySupportedBrowsers.put(BrowserFamily.FIREFOX, "3.0+");
          break;
        case JS_1_8_5:
          mySupportedBrowsers.put(BrowserFamily.FIREFOX, "4.0+");
          break;
        case ES6:
          break;
        default:
          // Unreachable while every constant has a case; with assertions disabled, a constant
          // without a case would get an empty map.
          assert false : "Not all possible dialects listed for supported browser versions";
          break;
      }
    }
    return mySupportedBrowsers;
  }

  @Override
  public String toString() {
    // Returns the display label so combo boxes show it; persistence uses getId instead.
    return myLabel;
  }

  public String getId() {
    // The enum's own toString gives the constant name, such as "JS_1_8_5", and bypasses the label
    // override.
    return super.toString();
  }

  public JSLanguageDialect getDialect() {
    return myDialect;
  }

  public boolean isES5Compatible() {
    return this == ES5 || this == JS_1_8_5;
  }

  public static @NotNull JSLanguageLevel ofId(String id) {
    // valueOf throws IllegalArgumentException for an unknown name, so only null falls back to
    // DEFAULT.
    JSLanguageLevel level = id == null ? DEFAULT : JSLanguageLevel.valueOf(id);
    return level;
  }

  public static JSLanguageLevel[] orderedByNewFeatures() {
    // Returns a new array on each call, oldest level first; the ES and 1.5 levels are not
    // included.
    return new JSLanguageLevel[] {JS_1_6, JS_1_7, JS_1_8};
  }
}
