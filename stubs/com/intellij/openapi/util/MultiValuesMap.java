// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.MultiValuesMap.
package com.intellij.openapi.util;

public class MultiValuesMap<T, U> {
}
