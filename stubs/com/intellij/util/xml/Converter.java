// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Converter.
package com.intellij.util.xml;

public class Converter<T> {
}
