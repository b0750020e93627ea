package com.intellij.javaee.util;

public interface ILogger {
}
