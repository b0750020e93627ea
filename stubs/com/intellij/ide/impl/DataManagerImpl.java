// Stand-in for the host IDE (not rebuilt): com.intellij.ide.impl.DataManagerImpl.
package com.intellij.ide.impl;

public class DataManagerImpl {
}
