package com.intellij.lang.aspectj;

public class AspectJBundle {
}
