// Stand-in for the host IDE (not rebuilt): com.intellij.aop.AopAdviceType.
package com.intellij.aop;

public enum AopAdviceType {
  BEFORE, AROUND, AFTER, AFTER_RETURNING, AFTER_THROWING
}
