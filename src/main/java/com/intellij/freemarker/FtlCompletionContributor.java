/*
 * Supplies code completion for FreeMarker templates by registering providers against PSI patterns
 * in the constructor, each adding lookup items when the caret matches its pattern. Providers cover
 * directive names, built-in names, ftl and include attribute names, Java types in type-declaring
 * comments, template root directories in root comments and paths to other templates in
 * file-reference literals. Type suggestions come from inferVariableType, which walks a variable's
 * references and intersects the sets of classes declaring the members used on it. Several
 * basic-completion providers only set a hint pointing to smart or class-name completion, where the
 * items are produced.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.CharTailType;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionService;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.freemarker.inspections.FtlWellformednessInspection;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCallableLookupElement;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlFileReference;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PlatformPatterns.psiElement;

public class FtlCompletionContributor extends CompletionContributor {

  /**
   * Key under which the directive patterns save the enclosing FtlDirective, so the first two
   * providers read it back from the ProcessingContext instead of walking the PSI again.
   */
  private static final Key<FtlDirective> DIRECTIVE_KEY = Key.create("FtlDirective");
  /**
   * Matches a leaf whose parent is a string literal carrying an FtlFileReference, so the caret is
   * inside a template path literal; shared by the class-name and basic providers at the end of the
   * constructor.
   */
  private static final PsiElementPattern.Capture<PsiElement> FILE_REFERENCE_PATTERN =
    psiElement().withParent(psiElement(FtlStringLiteral.class).withReference(FtlFileReference.class));

  public FtlCompletionContributor() {
    // Fires right after the start-directive token; save(DIRECTIVE_KEY) stores the directive being
    // typed so each candidate name can be checked against it.
    extend(CompletionType.BASIC,
           psiElement().afterLeaf(psiElement(FtlElementTypes.START_DIRECTIVE_START).withParent(
             psiElement(FtlDirective.class).save(DIRECTIVE_KEY))), new CompletionProvider<CompletionParameters>() {
      public void addCompletions(@NotNull CompletionParameters parameters,
                                 ProcessingContext context,
                                 @NotNull CompletionResultSet result) {
        // A directive name is offered only when the wellformedness check reports no problem for it
        // at this directive, which filters out names invalid here; accepted names get a trailing
        // space.
        for (String name : FtlDirectiveTokenType.getAllDirectiveNames()) {
          FtlDirective directive = context.get(DIRECTIVE_KEY);
          if (FtlWellformednessInspection.getWelformednessProblem(name, directive, true) == null) {
            result.addElement(
              TailTypeDecorator.withTail(LookupElementBuilder.create(name).setBold(), TailType.SPACE));
          }
        }
        // noparse and comment are added unconditionally and without the space tail.
        result.addElement(LookupElementBuilder.create("noparse").setBold());
        result.addElement(LookupElementBuilder.create("comment").setBold());
      }
    });
    // Closing-directive completion: after the end-directive start, the name of the saved
    // directive, the one being closed, is the only item proposed.
    extend(CompletionType.BASIC,
           psiElement().afterLeaf(psiElement(FtlElementTypes.END_DIRECTIVE_START).withParent(
             psiElement(FtlDirective.class).save(DIRECTIVE_KEY))), new CompletionProvider<CompletionParameters>() {
      public void addCompletions(@NotNull CompletionParameters parameters,
                                 ProcessingContext context,
                                 @NotNull CompletionResultSet result) {
        String name = context.get(DIRECTIVE_KEY).getDirectiveName();
        // A directive with no name yields no item.
        if (name != null) {
          // The closing character follows the directive style guessed from the whole original
          // file's text, so the inserted tail matches the syntax the template already uses.
          char tailChar = FtlLexer.guessDirectiveStyle(parameters.getOriginalFile().getText()).getDirectiveEndChar();
          LookupElement element =
            AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE.applyPolicy(LookupElementBuilder.create(name).setBold());
          result.addElement(TailTypeDecorator.withTail(element, new CharTailType(tailChar)));
        }
      }
    });

    // Built-in completion: the identifier's parent is cast to FtlBuiltIn, and candidates are
    // looked up by the type of the expression the built-in is applied to.
    extend(CompletionType.BASIC, psiElement(FtlElementTypes.IDENTIFIER).withParent(FtlBuiltIn.class),
           new CompletionProvider<CompletionParameters>() {
             public void addCompletions(@NotNull CompletionParameters parameters,
                                        ProcessingContext context,
                                        @NotNull CompletionResultSet result) {
               FtlBuiltIn builtIn = (FtlBuiltIn)parameters.getPosition().getParent();
               List<FtlBuiltInDescriptor> list = FtlBuiltIns.getBuiltIns(builtIn.getQualifierType(), null);
               for (FtlBuiltInDescriptor descriptor : list) {
                 // A descriptor's type is resolved against this built-in; getAllTypeComponents
                 // splits it and one item is added per component, a callable item for callable
                 // components and a variable item showing the full type's text otherwise, so one
                 // name can appear more than once.
                 FtlType type = descriptor.getType(builtIn);
                 if (type != null) {
                   List<FtlType> allTypes = FtlPsiUtil.getAllTypeComponents(type, FtlType.class);
                   for (FtlType ftlType : allTypes) {
                     if (ftlType instanceof FtlCallableType) {
                       result.addElement(new FtlCallableLookupElement(descriptor.getName(), (FtlCallableType)ftlType, true));
                     } else {
                       result.addElement(LookupElementBuilder.create(descriptor.getName()).setIcon(PlatformIcons.VARIABLE_ICON).setTypeText(type.getPresentableText()));
                     }
                   }
                 }
                 else {
                   // Descriptors whose type cannot be resolved still appear, as plain names.
                   result.addElement(LookupElementBuilder.create(descriptor.getName()));
                 }
               }

             }
           });

    // Attribute-name completion inside a name/value pair of a directive; only ftl and include have
    // known attribute sets, and any other directive returns without items.
    extend(CompletionType.BASIC,
           psiElement(FtlElementTypes.IDENTIFIER).withParent(psiElement(FtlElementTypes.ATTRIBUTE_NAME).withParent(psiElement(FtlNameValuePair.class).withParent(FtlDirective.class))),
           new CompletionProvider<CompletionParameters>() {
             @Override
             public void addCompletions(@NotNull CompletionParameters parameters,
                                        ProcessingContext context,
                                        @NotNull CompletionResultSet result) {
               // The pattern guarantees the position is the identifier, its parent the
               // attribute-name node and its grandparent the pair.
               FtlNameValuePair attr = (FtlNameValuePair)parameters.getPosition().getParent().getParent();
               FtlDirective directive = (FtlDirective)attr.getParent();
               Set<String> attrNames;
               if ("ftl".equals(directive.getDirectiveName())) {
                 // A fresh copy is taken because names are removed from it below; removing from
                 // the shared constant would change every later completion.
                 attrNames = new THashSet<String>(FtlDirectiveTokenType.FTL_ATTRIBUTE_NAMES);
               }
               else if ("include".equals(directive.getDirectiveName())) {
                 attrNames = new THashSet<String>(FtlDirectiveTokenType.INCLUDE_ATTRIBUTE_NAMES);
               }
               else {
                 return;
               }
               // Attributes written before the current pair are removed so they are not proposed
               // twice; the loop breaks at the current pair, so attributes after the caret are not
               // examined and stay in the list.
               for (PsiElement element : directive.getChildren()) {
                 if (element == attr) break;
                 if (element instanceof FtlNameValuePair) {
                   attrNames.remove(((FtlNameValuePair)element).getName());
                 }
               }
               for (String name: attrNames) {
                 // Each name gets '=' as its tail so the value can be typed directly.
                 result.addElement(TailTypeDecorator.withTail(LookupElementBuilder.create(name), new CharTailType('=')));
               }
             }
           });

    // basic suggestions after type
    extend(CompletionType.BASIC, FtlReferenceContributor.FTL_COMMENT, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull CompletionResultSet result) {
        // If any advertisement text is already set, this provider leaves it unchanged.
        if (CompletionService.getCompletionService().getAdvertisementText() != null) {
          return;
        }
        PsiComment element = (PsiComment)parameters.getPosition();
        String text = element.getText();
        int typeStart = FtlReferenceContributor.getTypeStartOffset(text);
        // The completion offset is turned into an offset within the comment text so it can be
        // compared with the type bounds computed on that same text.
        int offset = parameters.getOffset() - element.getTextRange().getStartOffset();
        // The hint appears only when the caret lies in the type part, start inclusive and end
        // exclusive, and not when the comment contains an empty name attribute.
        if (offset >= typeStart && FtlReferenceContributor.getTypeEndOffset(text) > offset) {
          if (text.contains("name=\"\"")) {
            return;
          }
          String shortcut = getActionShortcut("SmartTypeCompletion");
          if (shortcut != null) {
            CompletionService.getCompletionService().setAdvertisementText(
              FreeMarkerBundle.message("smart.completion.inference.hint", shortcut));
          }
        }
      }
    });

    // Infer variable type
    extend(CompletionType.SMART, FtlReferenceContributor.FTL_COMMENT, new CompletionProvider<CompletionParameters>() {

      // Smart completion in a type-declaring comment: finds the variable the comment declares,
      // infers candidate Java classes from how it is used, and offers them as types.
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull final CompletionResultSet baseResult) {

        PsiComment element = (PsiComment)parameters.getPosition();

        String text = element.getText();

        int typeStart = FtlReferenceContributor.getTypeStartOffset(text);
        int offset = parameters.getOffset() - element.getTextRange().getStartOffset();
        if (offset >= typeStart && FtlReferenceContributor.getTypeEndOffset(text) > offset) {

          // The prefix is the text from the start of the type part to the caret, e.g. with
          // typeStart 10 and offset 14 it is the four characters at 10 to 13.
          final CompletionResultSet result = baseResult.withPrefixMatcher(text.substring(typeStart, offset));

          FtlFile file = (FtlFile)parameters.getOriginalFile();
          // The position belongs to the completion copy of the file, so the comment at the same
          // start offset in the original file is fetched and variable resolution and reference
          // search run on the real PSI.
          PsiComment comment = (PsiComment)file.findElementAt(element.getTextRange().getStartOffset());

          FtlVariable variable = null;
          // Inside a signature directive the comment names a parameter, taken from group 1 of
          // VAR_DECL_PATTERN; elsewhere the file resolves the comment to an implicit variable.
          if (comment.getParent() instanceof FtlSignatureDirective) {
            Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(comment.getText());
            if (matcher.matches()) {
              variable = ((FtlSignatureDirective)comment.getParent()).findParameter(matcher.group(1));
            }
          } else {
            variable = file.findImplicitVariable(comment);
          }

          // Without a named variable there is nothing to search references for.
          if (variable == null || StringUtil.isEmptyOrSpaces(variable.getName())) {
            return;
          }

          Pair<Collection<String>, Collection<String>> pair = inferVariableType(variable);

          // Instance and static candidates are added separately, the boolean marking the static
          // ones.
          addInferredTypeItems(element, result, false, pair.first);
          addInferredTypeItems(element, result, true, pair.second);
        }
      }
    });

    // roots
    extend(null, FtlReferenceContributor.FTL_ROOT_COMMENT, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull final CompletionResultSet baseResult) {
        PsiComment element = (PsiComment)parameters.getPosition();
        // Templates are found through the module-scoped index, so an element outside any module
        // gets no items.
        final Module module = ModuleUtil.findModuleForPsiElement(element);
        if (module == null) {
          return;
        }

        final VirtualFile currentFile = parameters.getOriginalFile().getVirtualFile();

        String text = element.getText();

        // i1 is the first quote; the caret must lie strictly after it and strictly before the next
        // quote, e.g. with quotes at 8 and 15, offsets 9 to 14 qualify. A quote at index 0, no
        // quote, or no closing quote stops completion.
        int i1 = text.indexOf('"');
        int offset = parameters.getOffset() - element.getTextRange().getStartOffset();

        if (i1 <= 0 || offset <= i1 || text.indexOf('"', i1 + 1) <= offset) {
          return; // outside quotes
        }

        if (parameters.getCompletionType() == CompletionType.CLASS_NAME) {
          return;
        }

        if (parameters.getCompletionType() == CompletionType.BASIC) {
          String shortcut = getActionShortcut("SmartTypeCompletion");
          CompletionService service = CompletionService.getCompletionService();
          // The smart-completion hint is set only when no other text is present and the shortcut
          // is bound.
          if (StringUtil.isEmpty(service.getAdvertisementText()) && shortcut != null) {
            service.setAdvertisementText(FreeMarkerBundle.message("smart.completion.roots.hint", shortcut));
          }
          return;
        }

        final CompletionResultSet result = baseResult.withPrefixMatcher(text.substring(i1 + 1, offset));

        // name2Path maps an include target's base name to the directory part of each include path;
        // name2File maps each indexed template's base name to its directory. Matching the two
        // locates the directories that includes are resolved against.
        final MultiMap<String, String> name2Path = new MultiMap<String, String>();
        final MultiMap<String, VirtualFile> name2File = new MultiMap<String, VirtualFile>();

        FileBasedIndex.ValueProcessor<FtlIndexInfo> processor = new FileBasedIndex.ValueProcessor<FtlIndexInfo>() {
          public boolean process(VirtualFile file, FtlIndexInfo value) {
            name2File.putValue(removeLocale(file.getNameWithoutExtension()), file.getParent());
            for (String s : value.includes) {
              // Example: include "/lib/header_en.ftl" gives parentPath "/lib" and key "header",
              // since getPackageName drops the extension and removeLocale drops the locale suffix.
              int j = s.lastIndexOf('/');
              String parentPath = j < 0 ? "" : s.substring(0, j);
              String name = s.substring(j + 1);
              name2Path.putValue(removeLocale(StringUtil.getPackageName(name)), parentPath);
            }
            return true;
          }
        };
        processAllFtlFiles(module, processor);

        // For each include, leading "/.." segments are stripped and counted as a negative
        // parentsCount; each indexed template of the same base name whose directory path ends with
        // the remaining parent path is then climbed to a candidate root.
        for (String file : name2Path.keySet()) {
          for (String rawParentPath : name2Path.get(file)) {
            String parentPath = rawParentPath;
            int parentsCount = 0;
            while (parentPath.startsWith("/..")) {
              parentPath = parentPath.substring(3);
              parentsCount--;
            }
            for (VirtualFile parentFile : name2File.get(file)) {
              if (parentFile.getPath().endsWith(parentPath)) {
                int i = -1;
                VirtualFile rootCandidate = parentFile;
                // Each '/' found in parentPath either cancels one counted ".." step or moves
                // rootCandidate up one directory. Example: parentPath "/lib", parentsCount 0 and
                // directory ".../templates/lib": the '/' at 0 moves up to ".../templates", the
                // next search returns -1, and templates is the root.
                while (rootCandidate != null) {
                  i = parentPath.indexOf('/', i + 1);
                  if (i < 0) {
                    break;
                  }
                  if (parentsCount < 0) {
                    parentsCount++;
                  } else {
                    rootCandidate = rootCandidate.getParent();
                  }
                }
                // Climbing past the top of the file system leaves null, and such candidates are
                // dropped.
                if (rootCandidate != null) {
                  String relPath = FtlFileReferenceDirective.getRelativePath(currentFile, rootCandidate);
                  if (relPath != null) {
                    // The root is shown relative to the current file: an empty path becomes "."
                    // and a trailing slash is cut, so "dir/" is shown as "dir".
                    if (relPath.length() == 0) {
                      relPath = ".";
                    }
                    if (relPath.endsWith("/")) {
                      relPath = relPath.substring(0, relPath.length() - 1);
                    }
                    result.addElement(LookupElementBuilder.create(relPath).setIcon(PlatformIcons.DIRECTORY_OPEN_ICON));
                  }
                }
              }
            }
          }
        }
      }
    });

    // file paths
    extend(CompletionType.CLASS_NAME, FILE_REFERENCE_PATTERN, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull final CompletionResultSet baseResult) {
        // stopHere keeps later contributors from adding items for this position, even when no
        // module is found below.
        baseResult.stopHere();
        
        FtlStringLiteral formatExpression = (FtlStringLiteral)parameters.getPosition().getParent();
        final Module module = ModuleUtil.findModuleForPsiElement(formatExpression);
        if (module == null) {
          return;
        }
        
        // The prefix runs from the literal's value start to the caret, both relative to the
        // literal, so the opening quote is excluded.
        int endOffsetInLiteral = parameters.getOffset() - formatExpression.getTextRange().getStartOffset();
        String prefix = formatExpression.getText().substring(formatExpression.getValueStartOffset(), endOffsetInLiteral);
        final CompletionResultSet result = baseResult.withPrefixMatcher(prefix);

        PsiFile file = parameters.getOriginalFile();
        final FtlPathGenerator generator = new FtlPathGenerator(file, module);
        final VirtualFile currentFile = file.getVirtualFile();

        processAllFtlFiles(module, new FileBasedIndex.ValueProcessor<FtlIndexInfo>() {
          public boolean process(VirtualFile file, FtlIndexInfo value) {
            // The current template is skipped so a file is not offered as a reference to itself;
            // templates for which the generator returns null are left out.
            if (currentFile.equals(file)) {
              return true;
            }
            String best = generator.generatePath(file);
            if (best != null) {
              result.addElement(createFileReferenceLookupItem(best));
            }
            return true;
          }
        });

      }
    });

    // Basic completion in a path literal adds no items itself, only a hint naming the class-name
    // completion shortcut when no other hint is set.
    extend(CompletionType.BASIC, FILE_REFERENCE_PATTERN, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull final CompletionResultSet baseResult) {
        String shortcut = getActionShortcut("ClassNameCompletion");
        CompletionService service = CompletionService.getCompletionService();
        if (StringUtil.isEmpty(service.getAdvertisementText()) && shortcut != null) {
          service.setAdvertisementText(FreeMarkerBundle.message("global.completion.all.ftl.files.hint", shortcut));
        }
      }
    });
  }

  /**
   * Shared lookup item for a template path, shown with the FreeMarker file icon.
   */
  public static LookupElement createFileReferenceLookupItem(String best) {
    return LookupElementBuilder.create(best).setIcon(FtlFileType.INSTANCE.getIcon());
  }

  /**
   * Runs processor over the DATA entry of every FreeMarker file indexed in the module scope,
   * passing each file with its indexed info; the processors in this class always return true, so
   * every file is visited.
   */
  public static void processAllFtlFiles(@NotNull Module module, FileBasedIndex.ValueProcessor<FtlIndexInfo> processor) {
    FileBasedIndex.getInstance().processValues(FtlFileIndex.NAME, FtlFileIndex.FtlIndexKey.DATA, null,
                                               processor,
                                               GlobalSearchScope.moduleScope(module));
  }

  /**
   * Cuts the name at its first underscore unless that is at position 0, e.g. "header_en_US"
   * becomes "header" while "_private" is kept whole.
   */
  private static String removeLocale(String name) {
    int i = name.indexOf('_');
    if (i > 0) {
      name = name.substring(0, i);
    }
    return name;
  }

  /**
   * Each name is parsed as a Java type in the comment's context; names the element factory rejects
   * are skipped silently, so one bad candidate does not stop the others.
   */
  private static void addInferredTypeItems(PsiComment element, CompletionResultSet result, boolean asStatic, Collection<String> typeNames) {
    for (String typeName : typeNames) {
      try {
        PsiType psiType = JavaPsiFacade.getInstance(element.getProject()).getElementFactory().createTypeFromText(typeName, element);
        result.addElement(new FtlPsiTypeCanonicalLookupElement(psiType, asStatic));
      }
      catch (IncorrectOperationException ignored) {
      }
    }
  }


  @NotNull
  private static Pair<Collection<String>, Collection<String>> inferVariableType(FtlVariable variable) {
    Query<PsiReference> query = ReferencesSearch.search(variable);
    return inferVariableType(query);
  }

  /**
   * Returns instance and static candidate class names. If every qualified reference sits directly
   * in an interpolation the variable is only printed, so String, Date and Number are proposed;
   * otherwise the candidates are intersected over each member access and, for instances, each list
   * directive iterating the variable.
   */
  @NotNull
  public static Pair<Collection<String>, Collection<String>> inferVariableType(Query<PsiReference> query) {

    // The Refs start null, meaning no constraint yet; the first intersect stores its set and later
    // ones narrow it, so a variable with no member accesses or loops yields empty sets.
    final Ref<Set<String>> intersection = Ref.create(null);
    final Ref<Set<String>> intersectionStatic = Ref.create(null);
    final Ref<Boolean> onlyScalar = Ref.create(null);
    final List<FtlQualifiedReference> parentReferences = new ArrayList<FtlQualifiedReference>();
    final List<FtlLoopVariable> loopVariables = new ArrayList<FtlLoopVariable>();
    query.forEach(new Processor<PsiReference>() {
      @Override
      public boolean process(PsiReference psiReference) {
        if (!(psiReference instanceof FtlQualifiedReference)) {
          return true;
        } else {
          FtlQualifiedReference reference = (FtlQualifiedReference)psiReference;
          PsiElement parent = reference.getValidExpression().getParent();
          if (parent instanceof FtlInterpolation) {
            // onlyScalar turns TRUE on a first interpolation use, but any other use sets it FALSE
            // for good, since later interpolations change it only while it is still null.
            if (onlyScalar.isNull()) {
              onlyScalar.set(Boolean.TRUE);
            }
          }
          else {
            onlyScalar.set(Boolean.FALSE);
          }

          // A parent reference with a non-empty name is kept so the classes declaring that member
          // can be looked up below.
          FtlQualifiedReference parentReference = reference.getParentReference();
          if (parentReference != null) {
            String referenceName = parentReference.getReferenceName();
            if (StringUtil.isNotEmpty(referenceName)) {
              parentReferences.add(parentReference);
            }
          }
          else if (parent instanceof FtlListDirective) {
            // When the variable is the source of a list directive, that directive's loop variable
            // is kept for recursive inference; unnamed loop variables are ignored.
            FtlLoopVariable loopVariable = ((FtlListDirective)parent).getLoopVariable();
            if (StringUtil.isEmptyOrSpaces(loopVariable.getName())) {
              return true;
            }
            loopVariables.add(loopVariable);
          }
        }
        return true;
      }
    });
    if (onlyScalar.get() == Boolean.TRUE) {
      return new Pair<Collection<String>, Collection<String>>(Arrays.asList("java.lang.String", "java.util.Date", "java.lang.Number"), Collections.<String>emptyList());
    }
    else {
      for (FtlQualifiedReference parentReference : parentReferences) {
        Pair<Set<String>, Set<String>> classes = suggestClassesWithMember(parentReference);
        intersect(classes.first, intersection);
        intersect(classes.second, intersectionStatic);
      }
      for (FtlLoopVariable loopVariable : loopVariables) {
        Set<String> collections = new THashSet<String>();
        // Each type inferred for the loop variable gives two candidates, e.g. "com.a.User" gives
        // "java.util.Collection<com.a.User>" and "com.a.User[]"; only the instance side of the
        // recursive result is used, so loops never narrow the static set.
        for (String type : inferVariableType(loopVariable).first) {
          collections.add("java.util.Collection<" + type + ">");
          collections.add(type + "[]");
        }
        intersect(collections, intersection);
      }
      return new Pair<Collection<String>, Collection<String>>(intersection.isNull() ? Collections.<String>emptySet() : intersection.get(),
                                                              intersectionStatic.isNull()
                                                                  ? Collections.<String>emptySet()
                                                                  : intersectionStatic.get());
    }
  }

  /**
   * Collects classes declaring a member with the reference's name, into instance and static sets.
   * Calls search methods only; other references search fields plus getters, e.g. "name" also
   * searches getName and isName.
   */
  public static Pair<Set<String>, Set<String>> suggestClassesWithMember(FtlQualifiedReference reference) {
    PsiFile file = reference.getElement().getContainingFile();
    String referenceName = reference.getReferenceName();
    // inferVariableType passes only references whose name is non-empty, so the assertion holds for
    // that caller.
    assert referenceName != null;
    THashSet<String> classes = new THashSet<String>();
    THashSet<String> classesStatic = new THashSet<String>();
    if (reference.isCall()) {
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classesStatic, true, true);
    }
    else {
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classes, false, false);
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classesStatic, false, true);

      String getter = PropertyUtil.suggestGetterName(referenceName, null);
      CreateFromUsageUtils.addClassesWithMember(getter, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(getter, file, classesStatic, true, true);

      String isGetter = PropertyUtil.suggestGetterName(referenceName, PsiType.BOOLEAN);
      CreateFromUsageUtils.addClassesWithMember(isGetter, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(isGetter, file, classesStatic, true, true);
    }
    return new Pair<Set<String>, Set<String>>(classes, classesStatic);
  }

  /**
   * The first call adopts classes itself as the running set and later calls keep only names
   * present in both; since the adopted set is then changed by retainAll, callers here pass freshly
   * built sets.
   */
  private static void intersect(Set<String> classes, Ref<Set<String>> to) {
    if (to.isNull()) {
      to.set(classes);
    }
    else {
      to.get().retainAll(classes);
    }
  }

}
