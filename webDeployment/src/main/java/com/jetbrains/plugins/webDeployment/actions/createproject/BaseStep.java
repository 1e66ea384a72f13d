/*
 * Base for create-project wizard steps that share one CreateProjectModel. getComponent builds,
 * once, a pane with a summary label and separator above the subclass's inner component. _init then
 * runs the subclass's doInit and refreshes that label from getSummaryText, so getComponent must
 * have run before _init.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.openapi.util.IconLoader;
import com.intellij.util.PlatformUtils;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public abstract class BaseStep extends AbstractWizardStepEx {

  protected final CreateProjectModel myModel;
  /**
   * Created only inside getComponent and null until then.
   */
  private JLabel mySummaryLabel;
  private JComponent myContentPane;


  protected BaseStep(String name, CreateProjectModel model) {
    super(name);
    myModel = model;
  }

  /**
   * doInit runs first so the summary text reflects the state it has just loaded.
   */
  public final void _init() {
    doInit();
    mySummaryLabel.setText(getSummaryText());
  }

  protected abstract void doInit();

  @Nls
  @NotNull
  protected abstract String getSummaryText();

  protected abstract JComponent getInnerComponent();

  /**
   * Puts the label left of the field with a 5-pixel gap, then pins that row to the top of an outer
   * panel so it keeps its preferred height instead of stretching.
   */
  static JComponent labeled(String text, JComponent field, JComponent labelFor) {
    JPanel panel = new JPanel(new BorderLayout(5, 0));
    JLabel label = new JLabel(text);
    label.setLabelFor(labelFor);
    panel.add(label, BorderLayout.WEST);
    panel.add(field, BorderLayout.CENTER);
    JPanel result = new JPanel(new BorderLayout());
    result.add(panel, BorderLayout.NORTH);
    return result;
  }

  /**
   * Builds the pane on the first call and returns the same instance afterwards, so
   * getInnerComponent is called only once.
   */
  public final JComponent getComponent() {
    if (myContentPane == null) {
      myContentPane = new JPanel(new BorderLayout(0, 5));
      myContentPane.setBorder(new EmptyBorder(0, 5, 0, 0));

      JPanel topPanel = new JPanel(new BorderLayout(0, 5));
      mySummaryLabel = new JLabel();
      topPanel.add(mySummaryLabel, BorderLayout.NORTH);
      topPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
      myContentPane.add(topPanel, BorderLayout.NORTH);

      myContentPane.add(getInnerComponent(), BorderLayout.CENTER);
    }
    return myContentPane;
  }

  public Icon getIcon() {
    // IntelliJ gets the new-project banner; every other platform gets the web-project banner.
    return PlatformUtils.isIntelliJ() ? IconLoader.getIcon("/newprojectwizard.png") : IconLoader.getIcon("/artwork/createWebProjectBanner.png");
  }

}
