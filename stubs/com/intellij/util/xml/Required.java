// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Required.
package com.intellij.util.xml;

public @interface Required {
}
