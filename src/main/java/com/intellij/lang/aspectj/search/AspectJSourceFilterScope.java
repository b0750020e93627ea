/*
 * Narrows a search scope to AspectJ files that lie in project source content, after first
 * requiring the wrapped scope to contain the file.
 */
package com.intellij.lang.aspectj.search;

import com.intellij.lang.aspectj.AspectJFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.search.JavaSourceFilterScope;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * Similar to JavaSourceFilterScope but restricted to AJ files only
 */
public class AspectJSourceFilterScope extends JavaSourceFilterScope {
	private final GlobalSearchScope myDelegate;
	private final ProjectFileIndex myIndex;

	public AspectJSourceFilterScope(GlobalSearchScope delegate, Project project) {
		super(delegate);
		myDelegate = delegate;
		myIndex = ProjectRootManager.getInstance(project).getFileIndex();
	}

	@Override
	public boolean contains(VirtualFile file) {
		// A null delegate skips this check, leaving only the file-type and source-content tests.
		if (myDelegate != null && !myDelegate.contains(file)) {
			return false;
		}
		// A file outside source content fails here even when it is an AspectJ file.
		return AspectJFileType.INSTANCE == file.getFileType() && myIndex.isInSourceContent(file);
	}
}
