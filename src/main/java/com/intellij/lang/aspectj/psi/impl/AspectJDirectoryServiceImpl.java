/*
 * Creates a new AspectJ aspect in a directory from a named file template. It fills in NAME on top
 * of the default template properties, writes "<name>.aj", and checks that the result holds exactly
 * one aspect with the requested name.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.AspectJDirectoryService;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class AspectJDirectoryServiceImpl extends AspectJDirectoryService {

  private static final Logger LOG = Logger.getInstance("#com.intellij.lang.aspectj.psi.impl.AspectJDirectoryServiceImpl");

  @NotNull
  public PsiAspect createAspect(@NotNull PsiDirectory directory, @NotNull String name, @NotNull String template) throws IncorrectOperationException {
    PsiAspect aspect = createAspectFromTemplate(directory, name, template);
    return aspect;
  }

  private static PsiAspect createAspectFromTemplate(@NotNull PsiDirectory directory, @NotNull String name, @NotNull String templateName)
    throws IncorrectOperationException {

    FileTemplate template = FileTemplateManager.getInstance().getJ2eeTemplate(templateName);
    Properties defaultProperties = FileTemplateManager.getInstance().getDefaultProperties();
    // Passing the defaults as the fallback lets template defaults fill any key not set here, while
    // NAME always takes the given value.
    Properties properties = new Properties(defaultProperties);
    properties.setProperty("NAME", name);

    // A name "Tracing" produces the file "Tracing.aj".
    final String fileName = name+"."+"aj";

    PsiElement element;
    try {
      element = FileTemplateUtil.createFromTemplate(template, fileName, properties, directory);
    }
    catch (IncorrectOperationException e) {
      // Rethrowing here stops the broader catch below from logging and swallowing this exception,
      // so the caller receives it.
      throw e;
    }
    catch (Exception e) {
      LOG.error(e);
      // Any other failure is logged and gives null instead of an aspect.
      return null;
    }

    // The cast requires the created file to be an AspectJ file.
    PsiAspectJFile file = (PsiAspectJFile)element;
    List<PsiAspect> aspects = file.getAspects();
    // A template that yields zero or several aspects, or one whose name differs (say "Logger" for
    // the name "Tracing"), is rejected with a message naming the template.
    if (aspects.size() != 1 || !aspects.get(0).getName().equals(name)) {
      throw new IncorrectOperationException(AspectJBundle.message("action.create.aspect.bad.template", templateName));
    }
    return (aspects.get(0));
  }
}
