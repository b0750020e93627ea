package com.intellij.javaee.run.execution;

public class ConsoleViewWrapper {
}
