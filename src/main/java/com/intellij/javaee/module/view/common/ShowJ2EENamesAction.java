/*
 * Swing action that opens the J2EE names code-style settings page. It notifies subclasses when the
 * project's code style settings change. It clones the current settings before showing the dialog
 * and compares that clone with the settings current afterwards. codeStyleSettingsChanged runs only
 * when the two differ.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.application.options.CodeStyleJ2EENamesConfigurable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class ShowJ2EENamesAction extends AbstractAction
{
	private final Project myProject;

	protected ShowJ2EENamesAction(final Project project)
	{
		super(J2EEBundle.message("action.name.configure.j2ee.names"));
		myProject = project;
	}

	protected abstract void codeStyleSettingsChanged();

	@Override
	public void actionPerformed(ActionEvent e)
	{
		final CodeStyleSettingsManager codeStyleSettingsManager = CodeStyleSettingsManager.getInstance(myProject);
		final CodeStyleSettings settings = codeStyleSettingsManager.getCurrentSettings();
		// A copy is kept rather than the reference, so changes made in place to the settings
		// object still show up as a difference.
		final CodeStyleSettings clone = (CodeStyleSettings) settings.clone();

		ShowSettingsUtil.getInstance().showSettingsDialog(myProject, CodeStyleJ2EENamesConfigurable.DISPLAY_NAME);

		final CodeStyleSettings newSettings = codeStyleSettingsManager.getCurrentSettings();
		// Equality decides: if the dialog closes with no change, or the edits are reverted, no
		// notification is sent.
		if(!clone.equals(newSettings))
		{
			codeStyleSettingsChanged();
		}
	}
}
