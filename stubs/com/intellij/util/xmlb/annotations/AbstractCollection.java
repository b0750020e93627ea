// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.annotations.AbstractCollection.
package com.intellij.util.xmlb.annotations;

public @interface AbstractCollection {
}
