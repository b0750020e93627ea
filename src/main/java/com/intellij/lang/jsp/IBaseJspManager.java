/*
 * An empty interface that declares no methods or constants.
 */
package com.intellij.lang.jsp;

public interface IBaseJspManager {
}
