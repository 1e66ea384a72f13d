// Stand-in for the host platform's SourceMap: a decoded Source Map v3 (see SourceMapDecoder).
package org.jetbrains.debugger.sourcemap;

import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Processor;
import com.intellij.util.Url;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SourceMap {
  private final MappingList myMappings;
  private final MappingList[] myBySource;
  private final SourceResolver mySourceResolver;

  SourceMap(List<MappingEntry> entries, SourceResolver sourceResolver) {
    myMappings = new MappingList(entries, false);
    mySourceResolver = sourceResolver;
    myBySource = new MappingList[sourceResolver.myCanonicalizedSources.length];
    for (int i = 0; i < myBySource.length; i++) {
      List<MappingEntry> sourceEntries = new ArrayList<MappingEntry>();
      for (MappingEntry entry : entries) {
        if (entry.getSource() == i) sourceEntries.add(entry);
      }
      sourceEntries.sort(Comparator.comparingInt(MappingEntry::getSourceLine).thenComparingInt(MappingEntry::getSourceColumn));
      myBySource[i] = new MappingList(sourceEntries, true);
    }
  }

  public MappingList getMappings() {
    return myMappings;
  }

  public Url[] getSources() {
    return mySourceResolver.myCanonicalizedSources;
  }

  public SourceResolver getSourceResolver() {
    return mySourceResolver;
  }

  public MappingList getMappingsOrderedBySource(int source) {
    return myBySource[source];
  }

  public boolean processMappingsInLine(List<Url> sourceUrls, int sourceLine, Processor<MappingEntry> processor,
                                       VirtualFile sourceFile, NullableLazyValue<SourceResolver.Resolver> resolver) {
    MappingList mappings = mySourceResolver.findMappings(sourceUrls, this, sourceFile);
    if (mappings == null && resolver.getValue() != null) {
      int index = resolver.getValue().resolve(mySourceResolver.getCanonicalizedSourcesMap());
      mappings = index == -1 ? null : myBySource[index];
    }
    return mappings != null && mappings.processMappingsInLine(sourceLine, processor);
  }
}
