// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.annotations.Attribute.
package com.intellij.util.xmlb.annotations;

public @interface Attribute {
}
