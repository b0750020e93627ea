package com.intellij.javaee.serverInstances;

public class DefaultJ2EEServerEvent {
}
