package com.intellij.javaee.run.localRun;

public interface ExecutableObject {
}
