// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.XmlErrorMessages.
package com.intellij.codeInsight.daemon;

public class XmlErrorMessages {
}
