// Stand-in for the host platform's HTML file tree: the tags of the text (a <script>'s text is not read as tags).
package com.intellij.psi.impl.source.html;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.PsiFileImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFileImpl extends PsiFileImpl {
  private static final Pattern TAG = Pattern.compile("<(/?)([A-Za-z][\\w-]*)[^>]*?(/?)>");
  private static final IElementType TEXT = new IElementType("XML_TEXT", null);
  private static final List<String> VOID_TAGS = Arrays.asList("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "source", "wbr");

  public HtmlFileImpl(PsiManager manager, VirtualFile file) {
    super(manager, file);
  }

  /**
   * Unlike the platform, which gives the leaf token at the offset, this stub scans the text with a
   * pattern and gives a new element with empty text each call, whose only parents are the tags
   * still open there.
   */
  @Override
  public PsiElement findElementAt(int offset) {
    String text = FileDocumentManager.getInstance().getDocument(getVirtualFile()).getText();
    if (offset < 0 || offset >= text.length()) return null;
    Tag current = null;
    Matcher matcher = TAG.matcher(text);
    int from = 0;
    while (matcher.find(from) && matcher.start() <= offset) {
      from = matcher.end();
      String name = matcher.group(2).toLowerCase();
      if (matcher.group(1).isEmpty()) {
        Tag tag = new Tag(name, matcher.start(), current);
        if (matcher.group(3).isEmpty() && !VOID_TAGS.contains(name)) current = tag;
        int scriptEnd = name.equals("script") ? text.toLowerCase().indexOf("</script", from) : -1;
        if (scriptEnd >= 0) from = scriptEnd;
      }
      else {
        for (Tag tag = current; tag != null; tag = tag.myParent) {
          if (tag.myName.equals(name)) {
            current = tag.myParent;
            break;
          }
        }
      }
    }
    return new Element(offset, current);
  }

  private class Element extends PsiElementBase {
    final int myOffset;
    final Tag myParent;

    Element(int offset, Tag parent) {
      super(TEXT, "");
      myOffset = offset;
      myParent = parent;
    }

    @Override
    public PsiFile getContainingFile() {
      return HtmlFileImpl.this;
    }

    @Override
    public PsiElement getParent() {
      return myParent != null ? myParent : HtmlFileImpl.this;
    }

    @Override
    public int getStartOffset() {
      return myOffset;
    }
  }

  private class Tag extends Element implements XmlTag {
    final String myName;

    Tag(String name, int offset, Tag parent) {
      super(offset, parent);
      myName = name;
    }

    public String getName() {
      return myName;
    }
  }
}
