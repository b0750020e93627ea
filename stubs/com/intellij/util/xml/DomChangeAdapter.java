// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomChangeAdapter.
package com.intellij.util.xml;

/** A DOM listener told of each changed element. */
public abstract class DomChangeAdapter extends DomEventListener {
  protected void elementChanged(DomElement element) { }
}
