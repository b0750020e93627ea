package com.intellij.rt.jasper2;

public interface Jasper2Runner {
}
