package com.intellij.javaee.model.jam;

public interface JamServlet {
}
