/*
 * Registers four web inspections by class.
 */
package com.intellij.openapi.module;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.j2ee.web.highlighting.MimeTypeInspection;
import com.intellij.j2ee.web.highlighting.ServletWithoutMappingInspection;
import com.intellij.j2ee.web.highlighting.WebWarningInspection;
import com.intellij.j2ee.web.highlighting.WebXmlInspection;

public class WebInspectionToolProvider implements InspectionToolProvider
{
	public Class[] getInspectionClasses()
	{
		// The array lists classes rather than instances.
		return new Class[]{
				WebXmlInspection.class,
				WebWarningInspection.class,
				MimeTypeInspection.class,
				ServletWithoutMappingInspection.class,
		};
	}
}
