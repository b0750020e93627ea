package com.intellij.javaee.web;

public class WebRoot {
}
