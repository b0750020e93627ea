// Stand-in for the host IDE (not rebuilt): com.intellij.ide.browsers.BrowsersConfiguration.
package com.intellij.ide.browsers;

public interface BrowsersConfiguration {
  enum BrowserFamily { FIREFOX, EXPLORER, SAFARI, CHROME, OPERA }
}
