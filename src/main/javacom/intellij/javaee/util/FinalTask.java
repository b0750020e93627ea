package com.intellij.javaee.util;

public abstract class FinalTask {
}
