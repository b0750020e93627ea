// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Referencing.
package com.intellij.util.xml;

public @interface Referencing {
}
