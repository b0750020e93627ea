// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomExtension.
package com.intellij.util.xml.reflect;

public interface DomExtension {
}
