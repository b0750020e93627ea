// Stand-in for the host IDE (not rebuilt): com.intellij.pom.impl.PomTransactionBase.
package com.intellij.pom.impl;

public class PomTransactionBase {
}
