/*
 * Checks that exactly one template-language handler is registered for JavaScript breakpoints. It
 * checks that the handler accepts the file type of an .html file and the XML file type, and that
 * it rejects a JavaScript language file type and a plain file type that belongs to no language.
 */
package com.intellij.javascript.debugger.django;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.javascript.debugger.breakpoints.JavaScriptTemplateLanguageHandler;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.LocalFileSystem;

import java.io.File;

import javax.swing.Icon;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DjangoTemplateFileTypesTest {
  @Test
  public void htmlAndXmlAreTemplateFileTypesForJsBreakpoints() throws Exception {
    JavaScriptTemplateLanguageHandler[] handlers = JavaScriptTemplateLanguageHandler.EP_NAME.getExtensions();
    assertEquals(1, handlers.length);
    JavaScriptTemplateLanguageHandler handler = handlers[0];
    // A real temporary .html file is created so that its file type comes from the IDE's lookup by
    // file name.
    assertTrue(handler.isTemplateFileType(LocalFileSystem.getInstance().findFileByIoFile(File.createTempFile("page", ".html")).getFileType()));
    assertTrue(handler.isTemplateFileType(XmlFileType.INSTANCE));

    // Language's constructors are protected, so an anonymous subclass is needed to make one.
    final Language javaScript = new Language("JavaScript") {
    };
    assertFalse(handler.isTemplateFileType(new LanguageFileType(javaScript) {
      public String getName() {
        return "JavaScript";
      }

      public Icon getIcon() {
        return null;
      }
    }));
    // A bare FileType that belongs to no language must be rejected too.
    assertFalse(handler.isTemplateFileType(new FileType() {
      public String getName() {
        return "Plain";
      }

      public Icon getIcon() {
        return null;
      }
    }));
  }
}
