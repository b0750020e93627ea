// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Convert.
package com.intellij.util.xml;

public @interface Convert {
}
