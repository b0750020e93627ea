package com.intellij.jsf.model.jam.event;

public interface JsfJamListenersFor {
}
