// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.annotations.Property.
package com.intellij.util.xmlb.annotations;

public @interface Property {
}
