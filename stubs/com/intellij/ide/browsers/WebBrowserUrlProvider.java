// Stand-in for the host IDE (not rebuilt): com.intellij.ide.browsers.WebBrowserUrlProvider.
package com.intellij.ide.browsers;

public abstract class WebBrowserUrlProvider {
  public abstract String getUrl(com.intellij.psi.PsiElement element) throws BrowserException;
  public abstract boolean canHandleElement(com.intellij.psi.PsiElement element);
  public static class BrowserException extends Exception { public BrowserException(String message) { super(message); } }
}
