// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.XmlAttributeValuePattern.
package com.intellij.patterns;

public interface XmlAttributeValuePattern {
}
