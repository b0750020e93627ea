// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo.
package com.intellij.codeInsight.daemon;

public interface RelatedItemLineMarkerInfo {
}
