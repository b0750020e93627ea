// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.NullableComputable.
package com.intellij.openapi.util;

public abstract class NullableComputable<T> extends com.intellij.openapi.util.Computable<T> {
}
