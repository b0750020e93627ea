// Stand-in for the host IDE (not rebuilt): com.intellij.ide.BrowserUtil.
package com.intellij.ide;

public class BrowserUtil {
  /**
   * Opens nothing in this stub, unlike the IDE, which opens the given address in a browser.
   */
  public static void launchBrowser(java.lang.String p0) { }
}
