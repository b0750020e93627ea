package com.intellij.javaee.process;

public interface JavaeeProcessObject {
}
