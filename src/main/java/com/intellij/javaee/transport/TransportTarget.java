package com.intellij.javaee.transport;

/**
 * Where on a host files go.
 */
public interface TransportTarget {
}
