package com.intellij.spring.ws;

public class SpringWebServicesBundle {
}
