// Stand-in for the host platform's ProgressManager: runs a task on a pooled thread under a modal progress window.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();
  private static final ThreadLocal<ProgressIndicator> ourIndicator = new ThreadLocal<ProgressIndicator>();

  public static ProgressManager getInstance() {
    return ourInstance;
  }

  public boolean hasProgressIndicator() {
    return ourIndicator.get() != null;
  }

  public ProgressIndicator getProgressIndicator() {
    return ourIndicator.get();
  }

  public void run(final Task task) {
    final ProgressIndicator indicator = new ProgressIndicator();
    Future<?> future = ApplicationManager.getApplication().executeOnPooledThread(() -> {
      ourIndicator.set(indicator);
      try {
        task.run(indicator);
      }
      catch (ProcessCanceledException ignored) {
      }
      finally {
        ourIndicator.remove();
      }
    });
    // Off the event thread, or when headless, no window appears, but the caller still blocks until
    // the task ends.
    if (SwingUtilities.isEventDispatchThread() && !GraphicsEnvironment.isHeadless()) {
      showModal(task, indicator, future);
    }
    try {
      future.get();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (ExecutionException e) {
      throw new RuntimeException(e.getCause());
    }
    if (indicator.isCanceled()) task.onCancel();
  }

  private static void showModal(Task task, final ProgressIndicator indicator, final Future<?> future) {
    final JDialog dialog = new JDialog((java.awt.Frame)null, task.getTitle(), true);
    final JLabel text = new JLabel(task.getTitle());
    JButton cancel = new JButton("Cancel");
    cancel.setEnabled(task.isCancellable());
    cancel.addActionListener(e -> indicator.cancel());
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    dialog.getContentPane().add(text, BorderLayout.NORTH);
    dialog.getContentPane().add(bar, BorderLayout.CENTER);
    dialog.getContentPane().add(cancel, BorderLayout.SOUTH);
    ((javax.swing.JComponent)dialog.getContentPane()).setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.setSize(360, 120);
    dialog.setLocationRelativeTo(null);
    Timer timer = new Timer(50, e -> {
      if (indicator.getText() != null) text.setText(indicator.getText());
      if (future.isDone()) dialog.dispose();
    });
    timer.start();
    dialog.setVisible(true);
    timer.stop();
  }
}
