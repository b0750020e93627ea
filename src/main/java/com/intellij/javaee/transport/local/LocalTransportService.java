package com.intellij.javaee.transport.local;

public interface LocalTransportService {
}
