// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomHighlightingHelper.
package com.intellij.util.xml.highlighting;

public class DomHighlightingHelper {
}
