// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomCollectionChildDescription.
package com.intellij.util.xml.reflect;

public interface DomCollectionChildDescription {
}
