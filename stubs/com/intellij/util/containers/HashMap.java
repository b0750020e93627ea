// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.HashMap.
package com.intellij.util.containers;

public class HashMap<T, U> extends java.util.HashMap<T, U> {
}
