/*
 * Indexes TypeScript declarations on top of the generic JavaScript symbol visitor. It reports
 * properties, function signatures, namespaces, import aliases, exported namespaces and
 * reference-path comments to the symbol processor. While it does so it tracks the current
 * namespace, access type and static/instance flags that the base visitor uses. Module visits swap
 * myNamespace and the ambient flag and restore both in finally, so declarations nested in a module
 * are indexed under that module's namespace. Inside ambient declarations, and throughout
 * definition files, every item is treated as public.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSNamedElementIndexItemBase;
import com.intellij.lang.javascript.index.JSNamespace;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.index.JSSymbolVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.regex.Matcher;

public class TypeScriptSymbolVisitor extends JSSymbolVisitor {
    public static final JSNamedElementIndexItemBase.NamedItemType MODULE_ITEM_TYPE = JSNamedElementIndexItemBase.NamedItemType.Namespace;
    /**
     * True while inside an ambient declaration or a definition file; getAccessType then yields
     * PUBLIC whatever modifiers the attribute list carries.
     */
    private boolean myWithinAmbientDeclarationBlock;

    public TypeScriptSymbolVisitor(final JSNamespace namespace, final JSSymbolUtil.JavaScriptSymbolProcessorEx symbolVisitor, PsiFile file) {
        super(namespace, symbolVisitor, file);
        // Definition files are ambient from the start, and the module visitor restores the flag to
        // this saved true value after each module.
        if (DialectDetector.isTypeScriptDefinitionFile(file)) {
            myWithinAmbientDeclarationBlock = true;
        }
    }

    /**
     * Sets myAccessType from the owner's attribute list, using PUBLIC when there is none. An
     * export keyword on a declaration in the root namespace marks the file as a CommonJS module.
     * Class members and public parameters are flagged static or instance. The flags are only set
     * here, never cleared, and the method always returns true.
     */
    @Override
    protected boolean updateNsFromAttributeList(JSAttributeListOwner node) {
        final JSAttributeList attributeList = node.getAttributeList();
        myAccessType = attributeList != null ? getAccessType(attributeList) : JSAttributeList.AccessType.PUBLIC;
        if (attributeList != null) {
            if (myNamespace.getParent() == null) {
                if(attributeList.getNode().findChildByType(JSTokenTypes.EXPORT_KEYWORD) != null) {
                    mySymbolVisitor.setIsCommonJSModule();
                }

            }
            // Non-public parameters get neither flag, and a missing static modifier means
            // instance.
            if ((node.getParent() instanceof JSClass) || (node instanceof JSParameter && myAccessType == JSAttributeList.AccessType.PUBLIC)) {
                if (attributeList.hasModifier(JSAttributeList.ModifierType.STATIC)) {
                    myCurrentItemStatic = true;
                } else {
                    myCurrentItemInstance = true;
                }
            }
        }

        return true;
    }

    /**
     * A line comment is matched in full against the TypeScript reference-path pattern, and group 2
     * of a match is recorded as a referenced file. Other comment kinds go to the base visitor.
     */
    @Override
    public void visitComment(PsiComment comment) {
        if (comment.getTokenType() == JSTokenTypes.END_OF_LINE_COMMENT) {
            Matcher matcher = TypeScriptReferenceContributor.TYPESCRIPT_REFERENCE_PATH.matcher(comment.getText());

            if (matcher.matches()) {
                mySymbolVisitor.addReferencedFile(matcher.group(2));
            }
        } else {
            super.visitComment(comment);
        }
    }

    /**
     * A signature whose grandparent is not an interface is flagged static. Its serialized type
     * text becomes the current item type, the property is reported, and its type is then visited
     * in a child namespace named after the property, so members of an inline object type are
     * indexed beneath it.
     */
    @Override
    public void visitTypeScriptPropertySignature(TypeScriptPropertySignature propertySignature) {
        if (!isInInterface(propertySignature)) {
            myCurrentItemStatic = true;
        }

        final TypeScriptType type = propertySignature.getType();

        if (type != null) {
            setCurrentItemType(TypeScriptTypeParser.buildTypeFromTypeScript(type).getTypeText(JSType.TypeTextFormat.SERIALIZED), true);
        }

        if (!isInInterface(propertySignature)) {
            myCurrentItemStatic = true;
        }

        final String name = propertySignature.getName();
        mySymbolVisitor.processImplicitProperty(myNamespace, name, propertySignature);

        if (type != null) {
            visitWithNamespace(myNamespace.getChildNamespace(name), type, false);
        }
    }

    @Override
    public void visitTypeScriptFunctionSignature(TypeScriptFunctionSignature functionSignature) {
        if (!isInInterface(functionSignature)) {
            myCurrentItemStatic = true;
        }

        mySymbolVisitor.processFunction(myNamespace, functionSignature.getName(), functionSignature);
    }

    /**
     * Only the grandparent is tested, so a member nested deeper, for example in an object type
     * inside an interface member, counts as not in an interface.
     */
    private static boolean isInInterface(TypeScriptTypeMember typeMember) {
        return typeMember.getParent().getParent() instanceof TypeScriptInterface;
    }

    /**
     * Call signatures contribute no symbols to the index.
     */
    @Override
    public void visitTypeScriptCallSignature(TypeScriptCallSignature callSignature) {

    }

    /**
     * Saves the namespace and ambient flag, resolves the module's namespace and reports every
     * level of it to its parent. For a module named A.B.C, the loop reports C in A.B, then B in A,
     * then A in A's parent, stopping at the root. The body is then visited under the new
     * namespace, and the finally block restores the saved state even if visiting throws.
     */
    @Override
    public void visitTypeScriptModule(TypeScriptModule module) {
        final JSNamespace ns = myNamespace;
        final boolean withinAmbientDeclarationBlock = myWithinAmbientDeclarationBlock;

        try {
            if (TypeScriptPsiUtil.isAmbientDeclaration(module)) {
                myWithinAmbientDeclarationBlock = true;
            }

            updateNsFromAttributeList(module);
            // The captured access type is reapplied before every processNamespace call, so all
            // levels are reported with the module's own access type.
            final JSAttributeList.AccessType accessType = myAccessType;
            final String qName = module.getQualifiedName();
            // The qualified name is resolved from the file namespace rather than the current one,
            // so it is taken as absolute; a module without a name uses the file namespace itself.
            myNamespace = qName != null ? getNestedNsWithName(qName, myFileNamespace) : myFileNamespace;

            JSNamespace currentNs = myNamespace;
            JSNamespace parentNs = myNamespace.getParent();

            // export namespaces from inner module
            while (parentNs != null) {
                myAccessType = accessType;
                mySymbolVisitor.processNamespace(parentNs, currentNs.getName(), module);
                currentNs = parentNs;
                parentNs = parentNs.getParent();
            }

            super.visitTypeScriptModule(module);
        } finally {
            myNamespace = ns;
            myWithinAmbientDeclarationBlock = withinAmbientDeclarationBlock;
        }
    }

    /**
     * Ambient context overrides private or protected modifiers with PUBLIC.
     */
    private JSAttributeList.AccessType getAccessType(JSAttributeList attributeList) {
        return myWithinAmbientDeclarationBlock ? JSAttributeList.AccessType.PUBLIC : attributeList.getAccessType();
    }

    /**
     * An export assignment that is not inside any module marks the file as CommonJS. When the
     * exported inner type resolves, it is recorded as the export of the current namespace.
     */
    @Override
    public void visitTypeScriptExportAssignment(TypeScriptExportAssignment exportAssignment) {
        if(PsiTreeUtil.getParentOfType(exportAssignment, TypeScriptModule.class) == null) {
            mySymbolVisitor.setIsCommonJSModule();
        }
        JSNamedType innerType = TypeScriptTypeNameResolver.resolveExportedInnerType(exportAssignment);

        if(innerType != null) {
            mySymbolVisitor.addExportedNamespace(myNamespace, innerType);
        }
    }

    /**
     * Records the alias-to-target pair when both the reference expression and the qualified name
     * exist. After updating the access type, a public import is also registered as an implicit
     * variable whose type text is the import's own name.
     */
    @Override
    public void visitTypeScriptImportStatement(TypeScriptImportStatement importStatement) {
        final JSExpression expression = importStatement.findReferenceExpression();

        if (expression != null) {
            String qName = importStatement.getQualifiedName();

            if(qName != null) {
                mySymbolVisitor.addImportReference(qName, expression.getText());
            }
        }

        updateNsFromAttributeList(importStatement);

        if (myAccessType == JSAttributeList.AccessType.PUBLIC) {
            setCurrentItemType(importStatement.getName(), true);
            mySymbolVisitor.processImplicitVariable(myNamespace, importStatement.getName(), importStatement);
        }
    }

    /**
     * A variable with a TypeScript type annotation has that type visited under a namespace named
     * after the variable, so members of an inline object type become members of the variable. The
     * base handling then runs in every case.
     */
    @Override
    public void visitJSVariable(JSVariable node) {
        PsiElement typeElement = node.getTypeElement();
        String name = node.getName();

        if (typeElement instanceof TypeScriptType && name != null) {
            JSNamespace savedNamespace = myNamespace;

            try {
                myNamespace = getNestedNsWithName(name, myNamespace);
                typeElement.accept(this);
            } finally {
                myNamespace = savedNamespace;
            }
        }

        super.visitJSVariable(node);
    }
}
