package com.intellij.javaee.process.common;

public interface JavaeeProcessUtilException {
}
