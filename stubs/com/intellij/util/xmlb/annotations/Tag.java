// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.annotations.Tag.
package com.intellij.util.xmlb.annotations;

public @interface Tag {
}
