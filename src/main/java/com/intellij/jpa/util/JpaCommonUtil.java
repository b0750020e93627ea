package com.intellij.jpa.util;

public class JpaCommonUtil {
}
