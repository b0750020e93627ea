// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.event.EditorMouseListener.
package com.intellij.openapi.editor.event;

public interface EditorMouseListener extends java.util.EventListener {
}
