package com.intellij.javaee;

public interface EjbUserResponse {
}
