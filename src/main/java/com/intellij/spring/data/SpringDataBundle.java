package com.intellij.spring.data;

public class SpringDataBundle {
}
