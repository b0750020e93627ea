package com.intellij.javaee.ui;

public class DefaultUserResponse {
}
