package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.xml.web.WebFragment;

/**
 * Implementation of the web application descriptor root (web.xml, web-fragment.xml).
 */
public abstract class WebAppImpl extends RootBaseImpl implements WebFragment {
}
