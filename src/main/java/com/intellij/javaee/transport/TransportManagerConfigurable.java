package com.intellij.javaee.transport;

public class TransportManagerConfigurable {
}
