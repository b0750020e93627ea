// Stand-in for the host IDE (not rebuilt): com.intellij.xml.breadcrumbs.BreadcrumbsInfoProvider.
package com.intellij.xml.breadcrumbs;

public class BreadcrumbsInfoProvider {
}
