package com.intellij.javaee.util;

public class SequentialTaskExecutor {
}
