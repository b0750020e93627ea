package com.intellij.javaee.run.execution;

public interface J2EEProcess {
}
