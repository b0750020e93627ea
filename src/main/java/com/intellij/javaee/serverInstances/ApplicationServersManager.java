package com.intellij.javaee.serverInstances;

public class ApplicationServersManager {
}
