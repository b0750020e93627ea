package com.intellij.javaee.run.execution;

public interface JavaeeConsoleView {
}
