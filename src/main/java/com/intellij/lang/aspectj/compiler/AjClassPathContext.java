package com.intellij.lang.aspectj.compiler;

public class AjClassPathContext {
}
