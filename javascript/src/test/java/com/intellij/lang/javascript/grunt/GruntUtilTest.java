/*
 * Checks Gruntfile lookup and relative-path display against a real temporary directory. A Project
 * proxy returns that directory from every method, including the base-dir getter.
 */
package com.intellij.lang.javascript.grunt;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class GruntUtilTest {

  @Rule public TemporaryFolder myTemp = new TemporaryFolder();

  @Test
  public void findsGruntfileAmongBaseDirChildrenAndGivesRelativePaths() throws Exception {
    File dir = myTemp.newFolder("project");
    // GRUNTFILE.coffee is a directory and web/Gruntfile.js is one level down; neither is the
    // expected result, which is the gruntfile.js directly in the base dir.
    assertTrue(new File(dir, "GRUNTFILE.coffee").mkdir());
    assertTrue(new File(dir, "web").mkdir());
    assertTrue(new File(dir, "web/Gruntfile.js").createNewFile());
    assertTrue(new File(dir, "gruntfile.js").createNewFile());
    final VirtualFile baseDir = LocalFileSystem.getInstance().findFileByIoFile(dir);
    // Every proxy method returns the base dir, so only calls that expect a VirtualFile can
    // succeed.
    Project project = (Project)Proxy.newProxyInstance(Project.class.getClassLoader(), new Class[]{Project.class},
                                                      (proxy, method, args) -> baseDir);

    VirtualFile gruntfile = GruntUtil.findChildGruntfile(project);
    assertEquals("gruntfile.js", gruntfile.getName());
    assertEquals("web/Gruntfile.js", GruntUtil.getRelativePath(project, baseDir.findChild("web").findChild("Gruntfile.js")));
    // The base dir itself shows as its own name.
    assertEquals("project", GruntUtil.getRelativePath(project, gruntfile.getParent()));
    // A path outside the base dir comes back as its full path.
    assertEquals(myTemp.getRoot().getPath(), GruntUtil.getRelativePath(project, baseDir.getParent()));
  }
}
