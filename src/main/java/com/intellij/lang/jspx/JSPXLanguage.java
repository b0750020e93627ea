package com.intellij.lang.jspx;

public interface JSPXLanguage {
}
