// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.XmlName.
package com.intellij.util.xml;

/**
 * A tag or attribute name with the key of its namespace.
 */
public class XmlName {
  private final String myLocalName;
  private final String myNamespaceKey;

  public XmlName(String localName) {
    this(localName, null);
  }

  public XmlName(String localName, String namespaceKey) {
    myLocalName = localName;
    myNamespaceKey = namespaceKey;
  }

  public String getLocalName() {
    return myLocalName;
  }

  public String getNamespaceKey() {
    return myNamespaceKey;
  }

  public boolean equals(Object o) {
    return o instanceof XmlName && myLocalName.equals(((XmlName)o).myLocalName) && java.util.Objects.equals(myNamespaceKey, ((XmlName)o).myNamespaceKey);
  }

  public int hashCode() {
    return myLocalName.hashCode();
  }
}
