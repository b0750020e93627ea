// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.PrimaryKey.
package com.intellij.util.xml;

public @interface PrimaryKey {
}
