/*
 * Modal dialog that connects to a server over SFTP with JSch and lets the user pick a remote path
 * in a lazily loaded tree. Setup connects before the dialog is built; if that fails, it keeps the
 * message and shows a label instead of the tree. Each folder node starts with one placeholder
 * child that is swapped for a real listing on first expansion, and select walks an initial path by
 * loading each level in turn. The session stays open while the dialog shows and is disconnected
 * when show returns.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServerBrowserDialog extends DialogWrapper {
  private final WebServerConfig myServer;
  /**
   * When true, files are left out of the listings, so only folders can be picked.
   */
  private final boolean myFoldersOnly;
  private Session mySession;
  private ChannelSftp myChannel;
  /**
   * Connection error message, or null; when it is set, myTree stays null and the center panel
   * shows the error.
   */
  private String myError;
  private JTree myTree;

  public ServerBrowserDialog(@NotNull Project project, @NotNull WebServerConfig server, String title, boolean foldersOnly,
                             @NotNull FileTransferConfig.Origin origin, @Nullable WebServerConfig.RemotePath initialPath) {
    super(project, true);
    myServer = server;
    myFoldersOnly = foldersOnly;
    setUp(title, initialPath);
  }

  public ServerBrowserDialog(@NotNull Component parent, @NotNull WebServerConfig server, String title, boolean foldersOnly,
                             @NotNull FileTransferConfig.Origin origin, @Nullable WebServerConfig.RemotePath initialPath) {
    super(parent, true);
    myServer = server;
    myFoldersOnly = foldersOnly;
    setUp(title, initialPath);
  }

  private void setUp(String title, @Nullable WebServerConfig.RemotePath initialPath) {
    setTitle(title);
    try {
      connect();
      // The root is named / and created as a folder, so it gets a placeholder child and can be
      // expanded.
      myTree = new JTree(new DefaultTreeModel(createNode("/", true)));
      myTree.addTreeWillExpandListener(new TreeWillExpandListener() {
        @Override
        public void treeWillExpand(TreeExpansionEvent event) {
          // Children are listed just before a node opens, and the placeholder check in
          // loadChildren means each folder is listed only once.
          loadChildren((DefaultMutableTreeNode)event.getPath().getLastPathComponent());
        }

        @Override
        public void treeWillCollapse(TreeExpansionEvent event) {
        }
      });
      select(initialPath == null ? "/" : initialPath.path);
    }
    catch (JSchException e) {
      // The exception goes to forgetPasswordIfRefused first; init still runs so the dialog can
      // show the error.
      PublishUtils.forgetPasswordIfRefused(myServer, e);
      myError = e.getMessage();
    }
    // init runs after the tree or the error is set, since createCenterPanel reads them.
    init();
  }

  private void connect() throws JSchException {
    FileTransferConfig config = myServer.getFileTransferConfig();
    JSch jsch = new JSch();
    if (config.isUseKeyPair()) {
      // An empty passphrase is passed as null.
      jsch.addIdentity(config.getPrivateKeyFile(), StringUtil.isEmpty(config.getPassphrase()) ? null : config.getPassphrase());
    }
    boolean knownHosts = !StringUtil.isEmpty(config.getKnownHostsFile());
    if (knownHosts) {
      jsch.setKnownHosts(config.getKnownHostsFile());
    }
    mySession = jsch.getSession(config.getUserName(), config.getHost(), config.getPort());
    // As in the wizard download, host keys are checked strictly only when a known hosts file is
    // set.
    mySession.setConfig("StrictHostKeyChecking", knownHosts ? "yes" : "no");
    if (!config.isUseKeyPair()) {
      mySession.setPassword(StringUtil.notNullize(config.getPassword(), ""));
    }
    // Both the session and the channel connect with a 30000 millisecond timeout.
    mySession.connect(30000);
    myChannel = (ChannelSftp)mySession.openChannel("sftp");
    myChannel.connect(30000);
  }

  /**
   * allowsChildren marks folders, and the placeholder child makes the tree draw an expand handle
   * before any listing is loaded.
   */
  private static DefaultMutableTreeNode createNode(String name, boolean folder) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(name, folder);
    if (folder) {
      node.add(new DefaultMutableTreeNode("...", false));
    }
    return node;
  }

  /**
   * Skips the root node and joins the rest with slashes: root, var, www gives /var/www, and the
   * root alone gives /.
   */
  private static String pathOf(TreePath treePath) {
    StringBuilder path = new StringBuilder();
    Object[] nodes = treePath.getPath();
    for (int i = 1; i < nodes.length; i++) {
      path.append('/').append(((DefaultMutableTreeNode)nodes[i]).getUserObject());
    }
    return path.length() == 0 ? "/" : path.toString();
  }

  private void loadChildren(DefaultMutableTreeNode node) {
    // Loads only while the placeholder is the sole child, so an already loaded folder returns
    // here, even an empty one with no children.
    if (node.getChildCount() != 1 || !"...".equals(((DefaultMutableTreeNode)node.getFirstChild()).getUserObject())) return;
    node.removeAllChildren();
    List<String> folders = new ArrayList<String>();
    List<String> files = new ArrayList<String>();
    try {
      for (ChannelSftp.LsEntry entry : myChannel.ls(pathOf(new TreePath(node.getPath())))) {
        String name = entry.getFilename();
        // The self and parent entries are dropped from the listing.
        if (name.equals(".") || name.equals("..")) continue;
        (entry.getAttrs().isDir() ? folders : files).add(name);
      }
    }
    catch (SftpException e) {
      // A listing error becomes one angle-bracketed leaf in place of the children.
      node.add(new DefaultMutableTreeNode("<" + e.getMessage() + ">", false));
    }
    Collections.sort(folders);
    Collections.sort(files);
    // Folders come first, and each group is sorted by name.
    for (String name : folders) node.add(createNode(name, true));
    if (!myFoldersOnly) {
      for (String name : files) node.add(createNode(name, false));
    }
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(node);
  }

  private void select(String path) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)myTree.getModel().getRoot();
    // Walks the path one segment at a time, loading each level before searching it. At the first
    // segment that is not found it stops, so for /var/www/x with no x, www is selected.
    for (String name : path.split("/")) {
      if (name.isEmpty()) continue;
      loadChildren(node);
      DefaultMutableTreeNode next = null;
      for (int i = 0; i < node.getChildCount(); i++) {
        if (name.equals(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject())) next = (DefaultMutableTreeNode)node.getChildAt(i);
      }
      if (next == null) break;
      node = next;
    }
    if (node.getAllowsChildren()) loadChildren(node);
    TreePath treePath = new TreePath(node.getPath());
    // A folder is expanded itself; for a file the parent is expanded so the file is visible.
    myTree.expandPath(node.getAllowsChildren() ? treePath : treePath.getParentPath());
    myTree.setSelectionPath(treePath);
    myTree.scrollPathToVisible(treePath);
  }

  @Nullable
  public String getPath() {
    // Null when the tree was never built or nothing is selected.
    TreePath selection = myTree == null ? null : myTree.getSelectionPath();
    return selection == null ? null : pathOf(selection);
  }

  @Override
  protected JComponent createCenterPanel() {
    if (myError != null) {
      return new JLabel("Can't connect to " + myServer.getFileTransferConfig().getHost() + ": " + myError);
    }
    JScrollPane pane = new JScrollPane(myTree);
    pane.setPreferredSize(new Dimension(400, 450));
    return pane;
  }

  @Override
  protected ValidationInfo doValidate() {
    // OK stays blocked until a path is selected; after a connection error no path can be selected,
    // and the error is shown instead.
    return getPath() == null ? new ValidationInfo(myError != null ? myError : "Nothing is selected") : null;
  }

  @Override
  public void show() {
    try {
      super.show();
    }
    finally {
      // The session is disconnected once the dialog closes, even if showing it throws.
      if (mySession != null) mySession.disconnect();
    }
  }
}
