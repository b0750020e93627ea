/*
 * Models a web fragment as a WebApp, with no members of its own.
 */
package com.intellij.javaee.model.xml.web;



public interface WebFragment extends WebApp {

}
