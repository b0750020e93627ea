package com.intellij.spring.ws.util;

public class XsdUtil {
}
