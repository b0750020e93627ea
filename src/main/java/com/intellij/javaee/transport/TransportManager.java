package com.intellij.javaee.transport;

public interface TransportManager {
}
