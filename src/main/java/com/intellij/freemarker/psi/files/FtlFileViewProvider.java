/*
 * Keeps two PSI trees for one FTL document: one in the base language picked from the directive
 * style guessed from the content, and one in the template data language. The template data
 * language is the project mapping for the file, or HTML by default, and stays fixed for the life
 * of the provider. The base language can change when contents are synchronized; the PSI in the old
 * language is then dropped so createFile builds a new tree.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.templateLanguages.ConfigurableTemplateLanguageFileViewProvider;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.templateLanguages.TemplateLanguage;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider implements ConfigurableTemplateLanguageFileViewProvider {
    private final Language myTemplateDataLanguage;
    /**
     * Not final: contentsSynchronized replaces it whenever the guessed directive style changes.
     */
    private Language myBaseLanguage;

    public FtlFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean physical) {
        super(manager, virtualFile, physical);
        final Language dataLang = getTemplateDataLanguage(virtualFile, manager.getProject());
        // A data language that is itself a template language is not used as data; other languages
        // go through registered language substitutors for this file.
        myTemplateDataLanguage = dataLang instanceof TemplateLanguage
                ? PlainTextLanguage.INSTANCE  // a template language mapping falls back to plain text
                : LanguageSubstitutors.INSTANCE.substituteLanguage(dataLang, virtualFile, manager.getProject());

        myBaseLanguage = FtlLexer.guessDirectiveStyle(virtualFile).getLanguage();
    }

    /**
     * Used by cloneInner so a copy keeps the languages of the original instead of deriving them
     * again.
     */
    public FtlFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean physical, Language templateDataLanguage, Language baseLanguage) {
        super(manager, virtualFile, physical);
        myTemplateDataLanguage = templateDataLanguage;
        myBaseLanguage = baseLanguage;
    }

    @Override
    @NotNull
    public Language getBaseLanguage() {
        final Language myBaseLanguage = this.myBaseLanguage;
        if (myBaseLanguage == null) {
            throw new IllegalStateException();
        }
        return myBaseLanguage;
    }

    @Override
    public void contentsSynchronized() {
        super.contentsSynchronized();
        final Language newBaseLang = FtlLexer.guessDirectiveStyle(getContents()).getLanguage();
        // The old base-language PSI is removed before switching, otherwise the provider would keep
        // a tree parsed in the wrong language.
        if (myBaseLanguage != newBaseLang) {
            removeFile(myBaseLanguage);
            myBaseLanguage = newBaseLang;
        }
    }

    @NotNull
    public Set<Language> getLanguages() {
        // The set has two elements, or one when both languages are the same object.
        return new THashSet<Language>(Arrays.asList(myBaseLanguage, getTemplateDataLanguage()));
    }

    @Nullable
    protected PsiFile createFile(Language lang) {
        if (lang == getBaseLanguage()) {
            ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            return parserDefinition.createFile(this);
        }
        if (lang == getTemplateDataLanguage()) {
            ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            PsiFileImpl file = (PsiFileImpl) parserDefinition.createFile(this);
            file.setContentElementType(FtlFileElementTypes.TEMPLATE_DATA);
            return file;
        }
        return null;
    }

    @Override
    protected FtlFileViewProvider cloneInner(VirtualFile copy) {
        // The copy is never physical and keeps both current languages.
        return new FtlFileViewProvider(getManager(), copy, false, myTemplateDataLanguage, myBaseLanguage);
    }

    @NotNull
    public Language getTemplateDataLanguage() {
        final Language myTemplateDataLanguage = this.myTemplateDataLanguage;
        if (myTemplateDataLanguage == null) {
            throw new IllegalStateException();
        }
        return myTemplateDataLanguage;
    }

    public static Language getTemplateDataLanguage(VirtualFile virtualFile, Project project) {
        // A file without an explicit mapping is treated as HTML.
        final TemplateDataLanguageMappings mappings = TemplateDataLanguageMappings.getInstance(project);
        final Language lang = mappings.getMapping(virtualFile);
        return lang == null ? StdLanguages.HTML : lang;
    }
}
