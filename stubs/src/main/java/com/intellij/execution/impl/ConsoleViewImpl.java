// Stand-in for the host platform's ConsoleViewImpl: printed text reaches the document on the event thread.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class ConsoleViewImpl implements Disposable {
  private final DocumentImpl myDocument = new DocumentImpl("");
  private final EditorImpl myEditor = new EditorImpl(myDocument, true);
  private final StringBuilder myDeferredOutput = new StringBuilder();
  private final List<Filter> myFilters = new ArrayList<Filter>();
  private ProcessHandler myProcessHandler;

  /**
   * Every argument is ignored in this stub.
   */
  public ConsoleViewImpl(Project project, GlobalSearchScope searchScope, boolean viewer, boolean usePredefinedMessageFilter) {
  }

  /**
   * contentType is dropped, so all text lands in the document uncoloured, while the platform
   * console styles each kind of output differently.
   */
  public void print(String text, ConsoleViewContentType contentType) {
    synchronized (myDeferredOutput) {
      myDeferredOutput.append(text);
    }
    ApplicationManager.getApplication().invokeLater(this::flushDeferredText);
  }

  private void flushDeferredText() {
    String text;
    synchronized (myDeferredOutput) {
      text = myDeferredOutput.toString();
      myDeferredOutput.setLength(0);
    }
    if (!text.isEmpty()) myDocument.insertString(myDocument.getTextLength(), text);
  }

  public void clear() {
    synchronized (myDeferredOutput) {
      myDeferredOutput.setLength(0);
    }
    myEditor.clearFoldRegions();
    myDocument.setText("");
  }

  public void scrollToEnd() {
    myEditor.getTextArea().setCaretPosition(myEditor.getTextArea().getDocument().getLength());
  }

  public int getContentSize() {
    synchronized (myDeferredOutput) {
      return myDocument.getTextLength() + myDeferredOutput.length();
    }
  }

  public boolean isRunning() {
    return myProcessHandler != null && !myProcessHandler.isProcessTerminated();
  }

  public void attachToProcess(ProcessHandler processHandler) {
    myProcessHandler = processHandler;
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        print(event.getText(), outputType == ProcessOutputTypes.STDERR ? ConsoleViewContentType.ERROR_OUTPUT
                                : outputType == ProcessOutputTypes.SYSTEM ? ConsoleViewContentType.SYSTEM_OUTPUT
                                : ConsoleViewContentType.NORMAL_OUTPUT);
      }
    });
  }

  public void performWhenNoDeferredOutput(final Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      public void run() {
        flushDeferredText();
        runnable.run();
      }
    });
  }

  public Editor getEditor() {
    return myEditor;
  }

  public JComponent getComponent() {
    return myEditor.getComponent();
  }

  public AnAction[] createConsoleActions() {
    return new AnAction[]{new AnAction("Clear All", null, AllIcons.Actions.Cancel) {
      public void actionPerformed(AnActionEvent e) {
        clear();
      }
    }};
  }

  /**
   * Filters are only stored here and no line is ever matched against them, unlike the platform
   * console, which turns matches into links.
   */
  public void addMessageFilter(Filter filter) {
    myFilters.add(filter);
  }

  /**
   * Does nothing in this stub, while the platform console releases its editor here.
   */
  public void dispose() {
  }
}
