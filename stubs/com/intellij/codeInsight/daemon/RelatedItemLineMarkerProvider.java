// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider.
package com.intellij.codeInsight.daemon;

public class RelatedItemLineMarkerProvider {
}
