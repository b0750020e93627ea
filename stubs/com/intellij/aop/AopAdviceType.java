// Stand-in for the host IDE (not rebuilt): com.intellij.aop.AopAdviceType.
package com.intellij.aop;

public interface AopAdviceType {
}
