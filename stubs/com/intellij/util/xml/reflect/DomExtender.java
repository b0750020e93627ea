// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomExtender.
package com.intellij.util.xml.reflect;

public class DomExtender<T> {
}
