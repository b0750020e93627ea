/*
 * Gives icons to web-related elements: a directory that is a web root gets the web folder icon,
 * and a web directory element gets either a closed folder icon or the icon of the file it stands
 * for.
 */
package com.intellij.openapi.module;

import com.intellij.ide.IconProvider;
import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebIconProvider extends IconProvider implements DumbAware
{
	@Nullable
	public Icon getIcon(@NotNull PsiElement element, int flags)
	{
		if(element instanceof PsiDirectory)
		{
			final PsiDirectory directory = (PsiDirectory) element;
			// A web root gets the open or the closed web folder icon according to the flags; if
			// neither flag is set it falls through and returns null.
			if(WebUtil.isWebRoot(directory.getVirtualFile(), directory.getProject()))
			{
				if((flags & Iconable.ICON_FLAG_OPEN) != 0)
				{
					return JavaeeIcons.WEB_FOLDER_OPEN;
				}
				else if((flags & Iconable.ICON_FLAG_CLOSED) != 0)
				{
					return JavaeeIcons.WEB_FOLDER_CLOSED;
				}

			}
		}
		else if(element instanceof WebDirectoryElement)
		{
			final WebDirectoryElement directoryElement = ((WebDirectoryElement) element);
			final PsiFile file = directoryElement.getOriginalFile();
			// A directory, or an element with no original file behind it, always shows the closed
			// folder icon.
			return directoryElement.isDirectory() || file == null ? PlatformIcons.DIRECTORY_CLOSED_ICON : IconUtilEx.getIcon(file, flags, element.getProject());
		}
		// Any other element, and a directory that is not a web root, gets null here.
		return null;
	}
}
