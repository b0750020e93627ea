// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.ex.SingleConfigurableEditor.
package com.intellij.openapi.options.ex;

public class SingleConfigurableEditor {
}
