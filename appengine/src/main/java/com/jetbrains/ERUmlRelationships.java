/*
 * Describes one diagram edge: an association type, a label drawn in dark green, and start and end
 * arrows that default to none and diamond. The constructors derive the end multiplicities from the
 * association type. For "ForeignKey" the from end reads "0..*" and the to end reads "1". An
 * unrecognised type, such as the empty string that AppEngineDiagramModel passes, leaves both ends
 * empty.
 */
package com.jetbrains;

import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.ui.Colors;

import java.awt.Color;
import java.awt.Shape;

import org.jetbrains.annotations.NotNull;

public class ERUmlRelationships extends DiagramRelationshipInfoAdapter {
  private String myAssociation;
  private Shape myEndArrow = DIAMOND;
  private Shape myStartArrow = NONE;
  private String myFromLabel = "";

  private String myToLabel = "";
  private String myLabel;

  public ERUmlRelationships(@NotNull String association, @NotNull String label)
  {
    super(association);

    this.myAssociation = association;
    this.myLabel = label;

    initializeArrowLabels();
  }

  public ERUmlRelationships(@NotNull String association, @NotNull String label, Shape start, Shape end) {
    super(association);

    this.myAssociation = association;
    this.myLabel = label;
    initializeArrowLabels();
    // The arrows are set after initializeArrowLabels, which only touches labels, so shapes passed
    // in replace the defaults.
    this.myStartArrow = start;
    this.myEndArrow = end;
  }

  public String getLabel() {
    return this.myLabel;
  }

  public Color getLabelColor() {
    return Colors.DARK_GREEN;
  }

  public Shape getStartArrow() {
    return this.myStartArrow;
  }

  private void initializeArrowLabels() {
    String type = getAssociationType();

    if (type.equals("ManyToMany")) {
      this.myFromLabel = "0..*";
      this.myToLabel = "0..*";
    } else if (type.equals("OneToOne")) {
      this.myFromLabel = "1";
      this.myToLabel = "1";
    } else if (type.equals("ForeignKey")) {
      this.myFromLabel = "0..*";
      this.myToLabel = "1";
    } else if (type.equals("ManyToOne")) {
      // This is the reverse of ForeignKey: the from end is "1" and the to end is "0..*".
      this.myToLabel = "0..*";
      this.myFromLabel = "1";
    }
  }

  public String getAssociationType() {
    return this.myAssociation;
  }

  public String getFromLabel() {
    return this.myFromLabel;
  }

  public String getToLabel() {
    return this.myToLabel;
  }

  public Shape getEndArrow() {
    return this.myEndArrow;
  }
}
