// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.hash.HashMap.
package com.intellij.util.containers.hash;

public class HashMap<T, U> {
}
