// Stand-in for the host IDE (not rebuilt): com.intellij.ide.browsers.WebBrowserUrlProvider.
package com.intellij.ide.browsers;

public class WebBrowserUrlProvider {
}
