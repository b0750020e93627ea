// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.parsing.xml.XmlBuilderDriver.
package com.intellij.psi.impl.source.parsing.xml;

/** Walks an XML text and reports its parts to a builder. */
public class XmlBuilderDriver {
  private final CharSequence myText;
  private final java.util.Map<String, String> myImplicitBindings = new java.util.HashMap<String, String>();

  public XmlBuilderDriver(CharSequence text) {
    myText = text;
  }

  public void addImplicitBinding(String prefix, String namespace) {
    myImplicitBindings.put(prefix, namespace);
  }

  /** The stand-in host has no XML parser: nothing is reported. */
  public void build(XmlBuilder builder) {
  }
}
