package com.intellij.javaee.serverInstances;

public interface J2EEServerEvent {
}
