// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.XmlPatterns.
package com.intellij.patterns;

public interface XmlPatterns {
  static XmlAttributeValuePattern xmlAttributeValue() { return new XmlAttributeValuePattern(); }
  static XmlTagPattern.Capture xmlTag() { return new XmlTagPattern.Capture(); }
  static XmlTextPattern xmlText() { return new XmlTextPattern(); }
}
