// Stand-in for the host platform's project conversion (converts at once: asks nothing, keeps no backup).
package com.intellij.conversion.impl;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.openapi.diagnostic.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ConversionContextImpl implements ConversionContext {
  private static final Logger LOG = Logger.getInstance(ConversionContextImpl.class);
  private final File myWorkspaceFile;

  public ConversionContextImpl(File projectDir) {
    myWorkspaceFile = new File(projectDir, ".idea/workspace.xml");
  }

  @SuppressWarnings("unchecked")
  public boolean convert() throws Exception {
    if (!myWorkspaceFile.isFile()) return false;
    Document document = new SAXBuilder().build(myWorkspaceFile);
    final List<Element> configurations = new ArrayList<Element>();
    for (Element component : (List<Element>)document.getRootElement().getChildren("component")) {
      if ("RunManager".equals(component.getAttributeValue("name"))) configurations.addAll(component.getChildren("configuration"));
    }
    RunManagerSettings settings = () -> configurations;
    boolean converted = false;
    // Only run-configuration processors are asked for, unlike the platform's conversion, which
    // also converts other project and module settings.
    for (ConverterProvider provider : ConverterProvider.EP_NAME.getExtensions()) {
      ConversionProcessor<RunManagerSettings> processor = provider.createConverter(this).createRunConfigurationsConverter();
      if (processor != null && processor.isConversionNeeded(settings)) {
        LOG.info(myWorkspaceFile + ": " + provider.getConversionDescription());
        processor.process(settings);
        converted = true;
      }
    }
    if (converted) {
      OutputStream out = new FileOutputStream(myWorkspaceFile);
      try {
        new XMLOutputter(Format.getPrettyFormat()).output(document, out);
      }
      finally {
        out.close();
      }
    }
    return converted;
  }
}
