// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Namespace.
package com.intellij.util.xml;

public @interface Namespace {
}
