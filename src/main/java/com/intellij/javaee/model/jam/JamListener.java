package com.intellij.javaee.model.jam;

public interface JamListener {
}
