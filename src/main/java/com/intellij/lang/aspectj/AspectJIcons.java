package com.intellij.lang.aspectj;

public class AspectJIcons {
}
