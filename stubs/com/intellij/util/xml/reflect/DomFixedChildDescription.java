// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomFixedChildDescription.
package com.intellij.util.xml.reflect;

public interface DomFixedChildDescription {
}
