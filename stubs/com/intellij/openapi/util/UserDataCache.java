// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.UserDataCache.
package com.intellij.openapi.util;

public class UserDataCache<T, U, V> {
}
