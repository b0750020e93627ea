// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupValueFactory.
package com.intellij.codeInsight.lookup;

public class LookupValueFactory {
  public static Object createLookupValueWithHint(String name, javax.swing.Icon icon, String hint) { return new LookupValueWithIconAndHint(name, icon, hint); }
  /** A completion item: its name, icon and a hint shown beside it. */
  public static class LookupValueWithIconAndHint { private final String myName; private final javax.swing.Icon myIcon; private final String myHint; public LookupValueWithIconAndHint(String name, javax.swing.Icon icon, String hint) { myName = name; myIcon = icon; myHint = hint; } public String getPresentation() { return myName; } public javax.swing.Icon getIcon() { return myIcon; } public String getTypeHint() { return myHint; } public String toString() { return myName; } }
}
