// Stand-in for the host program: shows a project directory (without one, the welcome window) in one window.
package com.intellij.idea;

import com.intellij.ide.SearchTopHitProvider;
import com.intellij.notification.EventLog;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.util.Consumer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Unlike the platform's launcher class, this one is itself the window content: a search box, a
 * file list, editor tabs, an event log and a tool window stripe.
 */
public class Main extends JPanel implements DataProvider {
  private static final ExtensionPointName<SearchTopHitProvider> TOP_HIT_PROVIDER = ExtensionPointName.create("com.intellij.search.topHitProvider");
  private final Project myProject;
  private final JTabbedPane myEditors = new JTabbedPane();
  private final Map<VirtualFile, EditorImpl> myEditorMap = new HashMap<VirtualFile, EditorImpl>();
  private final JPanel myStripe = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private final JPanel myToolWindowArea = new JPanel(new BorderLayout());
  private final DefaultListModel<String> myEventLog = new DefaultListModel<String>();
  private final JList<VirtualFile> myFiles = new FileList();
  private final List<Object> myHits = new ArrayList<Object>();
  private final DefaultListModel<String> myHitModel = new DefaultListModel<String>();

  private static JFrame ourWelcomeFrame;

  public static void main(String[] args) {
    // More than one argument is refused here, whereas the platform launcher accepts several
    // arguments.
    if (args.length > 1) {
      System.err.println("Usage: Main [<project directory>]");
      System.exit(1);
    }
    if (args.length == 0) {
      SwingUtilities.invokeLater(Main::showWelcome);
      return;
    }
    final Project project = ProjectManager.getInstance().loadAndOpenProject(args[0]);
    System.err.println("Built-in server on http://127.0.0.1:" + org.jetbrains.ide.BuiltInServerManager.getInstance().getPort());
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        show(project);
      }
    });
  }

  public static JFrame showWelcome() {
    ourWelcomeFrame = new JFrame("Welcome");
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
    buttons.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    // Only the quick start actions become buttons here; the platform welcome screen also lists
    // recent projects.
    for (final AnAction action : ((ActionGroup)ActionManager.getInstance().getAction("WelcomeScreen.QuickStart")).getChildren(null)) {
      final JButton button = new JButton();
      AnActionEvent event = ActionUtil.createEvent(action, ActionPlaces.WELCOME_SCREEN, button);
      action.update(event);
      if (!event.getPresentation().isVisible()) continue;
      button.setText(event.getPresentation().getText());
      button.setToolTipText(event.getPresentation().getDescription());
      button.setEnabled(event.getPresentation().isEnabled());
      button.addActionListener(e -> ActionUtil.performIfEnabled(action, ActionPlaces.WELCOME_SCREEN, button));
      buttons.add(button);
    }
    if (buttons.getComponentCount() == 0) buttons.add(new JLabel("(nothing here)"));
    ourWelcomeFrame.setContentPane(buttons);
    ourWelcomeFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    ourWelcomeFrame.pack();
    ourWelcomeFrame.setLocationRelativeTo(null);
    ourWelcomeFrame.setVisible(true);
    return ourWelcomeFrame;
  }

  public static JFrame show(final Project project) {
    if (ourWelcomeFrame != null) ourWelcomeFrame.dispose();
    ourWelcomeFrame = null;
    final JFrame frame = new JFrame(project.getName());
    Main main = new Main(project);
    frame.setContentPane(main);
    frame.setJMenuBar(main.createMenuBar());
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        main.fillFiles();
        LocalFileSystem.getInstance().refresh(true);
      }

      // Closing the window ends the whole process here; in the platform, closing a project window
      // does not by itself end the application.
      public void windowClosing(WindowEvent e) {
        ProjectManager.getInstance().closeProject(project);
        ApplicationManager.getApplication().save();
        frame.dispose();
        System.exit(0);
      }
    });
    frame.setSize(1200, 800);
    frame.setVisible(true);
    return frame;
  }

  private Main(Project project) {
    super(new BorderLayout());
    myProject = project;
    final JTextField search = new JTextField(30);
    final JList<String> hits = new JList<String>(myHitModel);
    search.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        findHits(search.getText());
      }

      public void removeUpdate(DocumentEvent e) {
        findHits(search.getText());
      }

      public void changedUpdate(DocumentEvent e) {
      }
    });
    search.addActionListener(e -> runHit(hits.getSelectedIndex() < 0 ? 0 : hits.getSelectedIndex()));
    hits.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) runHit(hits.locationToIndex(e.getPoint()));
      }
    });
    JPanel top = new JPanel(new BorderLayout());
    JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    searchPanel.add(new JLabel("Search:"));
    searchPanel.add(search);
    top.add(searchPanel, BorderLayout.NORTH);
    top.add(new JScrollPane(hits), BorderLayout.CENTER);
    hits.setVisibleRowCount(3);
    add(top, BorderLayout.NORTH);

    fillFiles();
    myFiles.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && myFiles.getSelectedValue() != null && !myFiles.getSelectedValue().isDirectory()) {
          FileEditorManager.getInstance(myProject).openFile(myFiles.getSelectedValue(), true);
        }
      }

      public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
          myFiles.setSelectedIndex(myFiles.locationToIndex(e.getPoint()));
          JPopupMenu popup = new JPopupMenu();
          popup.add(new JMenuItem("Rename...")).addActionListener(event -> rename(myFiles.getSelectedValue()));
          fillMenu(popup, (ActionGroup)ActionManager.getInstance().getAction("ProjectViewPopupMenu"), ActionPlaces.PROJECT_VIEW_POPUP, myFiles);
          popup.show(myFiles, e.getX(), e.getY());
        }
      }
    });
    myFiles.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(list, VfsUtilCore.getRelativePath(myProject.getBaseDir(), (VirtualFile)value, '/'), index, selected, focus);
      }
    });
    JPanel eventLog = new JPanel(new BorderLayout());
    eventLog.add(new JLabel("Event Log"), BorderLayout.NORTH);
    eventLog.add(new JScrollPane(new JList<String>(myEventLog)), BorderLayout.CENTER);
    JSplitPane editors = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, myEditors, eventLog);
    editors.setResizeWeight(0.7);
    JSplitPane withFiles = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myFiles), editors);
    JSplitPane center = new JSplitPane(JSplitPane.VERTICAL_SPLIT, withFiles, myToolWindowArea);
    center.setResizeWeight(0.4);
    add(center, BorderLayout.CENTER);
    add(myStripe, BorderLayout.SOUTH);

    ToolWindowManager.getInstance(project).addListener(() -> SwingUtilities.invokeLater(this::updateToolWindows));
    FileEditorManager.getInstance(project).addListener(() -> SwingUtilities.invokeLater(this::updateEditors));
    EventLog.addListener(() -> SwingUtilities.invokeLater(this::updateEventLog));
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK), "save");
    getActionMap().put("save", new AbstractAction() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        FileDocumentManager.getInstance().saveAllDocuments();
      }
    });
    updateToolWindows();
    updateEditors();
    updateEventLog();
  }

  public Object getData(String dataId) {
    if (CommonDataKeys.PROJECT.is(dataId)) return myProject;
    if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) {
      if (myFiles.hasFocus() || myFiles.getSelectedValue() != null && myEditors.getSelectedIndex() < 0) return myFiles.getSelectedValue();
      VirtualFile[] selected = FileEditorManager.getInstance(myProject).getSelectedFiles();
      return selected.length > 0 ? selected[0] : null;
    }
    return null;
  }

  private JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    ActionGroup mainMenu = (ActionGroup)ActionManager.getInstance().getAction("MainMenu");
    for (final AnAction child : mainMenu.getChildren(null)) {
      final JMenu menu = new JMenu(child.getTemplatePresentation().getText());
      menu.addMenuListener(new MenuListener() {
        public void menuSelected(MenuEvent e) {
          menu.getPopupMenu().removeAll();
          fillMenu(menu.getPopupMenu(), (ActionGroup)child, ActionPlaces.MAIN_MENU, Main.this);
        }

        public void menuDeselected(MenuEvent e) {
        }

        public void menuCanceled(MenuEvent e) {
        }
      });
      menuBar.add(menu);
    }
    return menuBar;
  }

  /**
   * Nested groups are neither expanded into submenus nor inlined here, as platform menus do; each
   * child becomes one flat item.
   */
  private static void fillMenu(JPopupMenu menu, ActionGroup group, final String place, final Component context) {
    for (final AnAction action : group.getChildren(null)) {
      AnActionEvent event = ActionUtil.createEvent(action, place, context);
      action.update(event);
      if (!event.getPresentation().isVisible()) continue;
      JMenuItem item = new JMenuItem(event.getPresentation().getText());
      item.setEnabled(event.getPresentation().isEnabled());
      item.addActionListener(e -> ActionUtil.performIfEnabled(action, place, context));
      menu.add(item);
    }
    if (menu.getComponentCount() == 0) menu.add(new JMenuItem("(nothing here)")).setEnabled(false);
  }

  private void fillFiles() {
    VirtualFile selected = myFiles.getSelectedValue();
    Vector<VirtualFile> files = new Vector<VirtualFile>();
    addFiles(myProject.getBaseDir(), files);
    myFiles.setListData(files);
    myFiles.setSelectedValue(selected, false);
  }

  private static void addFiles(VirtualFile dir, Vector<VirtualFile> files) {
    for (VirtualFile file : dir.getChildren()) {
      if (file.getName().startsWith(".")) continue;
      files.add(file);
      if (file.isDirectory()) addFiles(file, files);
    }
  }

  private static class FileList extends JList<VirtualFile> implements DataProvider {
    public Object getData(String dataId) {
      return CommonDataKeys.VIRTUAL_FILE.is(dataId) ? getSelectedValue() : null;
    }
  }

  private void rename(VirtualFile file) {
    String name = file == null ? null : JOptionPane.showInputDialog(this, "New name:", file.getName());
    if (name == null || name.isEmpty() || name.equals(file.getName())) return;
    try {
      file.rename(this, name);
      if (myEditorMap.containsKey(file)) myEditors.setTitleAt(myEditors.indexOfComponent(myEditorMap.get(file).getComponent()), name);
    }
    catch (java.io.IOException e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), "Rename", JOptionPane.ERROR_MESSAGE);
    }
    myFiles.repaint();
  }

  private void findHits(String pattern) {
    myHits.clear();
    myHitModel.clear();
    if (pattern.isEmpty()) return;
    for (SearchTopHitProvider provider : TOP_HIT_PROVIDER.getExtensionList()) {
      provider.consumeTopHits(pattern, new Consumer<Object>() {
        public void consume(Object hit) {
          // Only an action, or a map entry keyed by an action, is taken as a hit here; the
          // platform's search also shows option descriptions and other hit kinds.
          AnAction action = hit instanceof Map.Entry ? (AnAction)((Map.Entry<?, ?>)hit).getKey() : (AnAction)hit;
          AnActionEvent event = ActionUtil.createEvent(action, "SearchEverywhere", Main.this);
          action.update(event);
          if (!event.getPresentation().isVisible()) return;
          myHits.add(action);
          String description = hit instanceof Map.Entry ? "  (" + ((Map.Entry<?, ?>)hit).getValue() + ")" : "";
          myHitModel.addElement(event.getPresentation().getText() + description);
        }
      });
    }
  }

  private void runHit(int index) {
    if (index >= 0 && index < myHits.size()) ActionUtil.performIfEnabled((AnAction)myHits.get(index), "SearchEverywhere", this);
  }

  /**
   * All tool windows share one area below the editors, and when several are visible only the last
   * one added to the centre slot is laid out; the platform docks each window by its anchor.
   */
  private void updateToolWindows() {
    final ToolWindowManager manager = ToolWindowManager.getInstance(myProject);
    myStripe.removeAll();
    myToolWindowArea.removeAll();
    for (String id : manager.getToolWindowIds()) {
      final ToolWindow toolWindow = manager.getToolWindow(id);
      if (!toolWindow.isAvailable()) continue;
      final JToggleButton button = new JToggleButton(id, toolWindow.getIcon(), toolWindow.isVisible());
      button.addActionListener(e -> {
        if (toolWindow.isVisible()) toolWindow.hide(null);
        else toolWindow.activate(null);
      });
      myStripe.add(button);
      if (toolWindow.isVisible()) myToolWindowArea.add(toolWindow.getComponent(), BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }

  private void updateEditors() {
    FileEditorManager manager = FileEditorManager.getInstance(myProject);
    for (VirtualFile file : manager.getOpenFiles()) {
      if (!myEditorMap.containsKey(file)) {
        // Every open file gets a plain text editor here; the platform picks the editor through its
        // file editor providers.
        EditorImpl editor = new EditorImpl((DocumentImpl)FileDocumentManager.getInstance().getDocument(file), false);
        myEditorMap.put(file, editor);
        myEditors.addTab(file.getName(), editor.getComponent());
      }
    }
    VirtualFile[] selected = manager.getSelectedFiles();
    if (selected.length > 0) myEditors.setSelectedComponent(myEditorMap.get(selected[0]).getComponent());
  }

  private void updateEventLog() {
    myEventLog.clear();
    for (Notification notification : EventLog.getNotifications(myProject)) {
      String title = StringUtil.isEmpty(notification.getTitle()) ? "" : notification.getTitle() + ": ";
      myEventLog.addElement((notification.isBalloon() ? "[!] " : "") + title + notification.getContent());
    }
  }
}
