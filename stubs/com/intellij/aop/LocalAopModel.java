// Stand-in for the host IDE (not rebuilt): com.intellij.aop.LocalAopModel.
package com.intellij.aop;

public class LocalAopModel {
}
