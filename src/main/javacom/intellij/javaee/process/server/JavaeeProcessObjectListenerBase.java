package com.intellij.javaee.process.server;

public class JavaeeProcessObjectListenerBase<T> {
}
