package com.intellij.javaee.web;

public class WebBundle {
}
