// Stand-in for the host IDE (not rebuilt): com.intellij.facet.Facet.
package com.intellij.facet;

public class Facet<T> {
}
