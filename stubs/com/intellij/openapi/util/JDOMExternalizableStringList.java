// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.JDOMExternalizableStringList.
package com.intellij.openapi.util;

/**
 * Unlike the host's list, this one is not JDOMExternalizable and cannot read or write itself.
 */
public class JDOMExternalizableStringList extends java.util.ArrayList<String> {
}
