// Stand-in for the host IDE (not rebuilt): com.intellij.lang.html.HTMLLanguage.
package com.intellij.lang.html;

public interface HTMLLanguage {
}
