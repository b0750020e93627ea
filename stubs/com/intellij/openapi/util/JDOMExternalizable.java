// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.JDOMExternalizable.
package com.intellij.openapi.util;

public interface JDOMExternalizable {
  void readExternal(org.jdom.Element element) throws InvalidDataException;
  void writeExternal(org.jdom.Element element) throws WriteExternalException;
}
