/*
 * Finds archive files by each IntLookupTable's name and remembers each one found in a HashMap
 * keyed by the table, so a later request skips the archive. fetchDefinitions checks only the
 * secondary archive and passes it as both archive arguments to MouseHandler.getModelAt.
 * fetchDefinitionsFor checks the primary archive and passes primary and secondary. Both methods
 * share one cache, so a file stored by either is returned by the other. A name the archive lacks
 * is left out of the result and is not cached, so it is searched for again on the next call.
 */
package osrs;

import java.util.HashMap;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tz")
public class DefinitionCache {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lob;"
	)
	Archive primaryArchive;

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "Lob;"
	)
	Archive secondaryArchive;

	@ObfuscatedName("an")
	HashMap cache;

	@ObfuscatedSignature(
		signature = "(Lob;Lob;)V"
	)
	public DefinitionCache(Archive primaryArchive, Archive secondaryArchive) {
		this.primaryArchive = primaryArchive;
		this.secondaryArchive = secondaryArchive;
		// Entries are only ever added here, never removed, so the map lasts as long as the
		// instance.
		this.cache = new HashMap();
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "([Lto;B)Ljava/util/HashMap;"
	)
	public HashMap fetchDefinitions(IntLookupTable[] tables, byte garbage) {
		HashMap result = new HashMap();

		for(int i = 0; i < tables.length; ++i) {
			IntLookupTable table = tables[i];
			// Lookup uses the table object as the key, so a hit depends on IntLookupTable's equals
			// and hashCode.
			if(this.cache.containsKey(table)) {
				result.put(table, this.cache.get(table));
			} else {
				Archive archive = this.secondaryArchive;
				String name = table.name;
				ArchiveFile file;
				if(!archive.hasFile(name, "", -582177285)) {
					file = null;
				} else {
					int fileId = Archive.getFileId(archive, name, (byte) 0);
					file = MouseHandler.getModelAt(archive, archive, fileId, archive.getSubId(fileId, "", 289172096), 789821776);
				}

				// A missing file adds nothing to the result, so the map returned can hold fewer
				// keys than tables.length.
				if(file != null) {
					this.cache.put(table, file);
					result.put(table, file);
				}
			}
		}

		return result;
	}

	@ObfuscatedName("ne")
	@ObfuscatedSignature(
		signature = "(Ltz;[Lto;B)Ljava/util/HashMap;"
	)
	public static HashMap fetchDefinitionsFor(DefinitionCache definitionCache, IntLookupTable[] tables, byte garbage) {
		if(definitionCache == null) {
			definitionCache.fetchDefinitions(tables, garbage);
		}

		HashMap result = new HashMap();

		for(int i = 0; i < tables.length; ++i) {
			IntLookupTable table = tables[i];
			if(definitionCache.cache.containsKey(table)) {
				result.put(table, definitionCache.cache.get(table));
			} else {
				// Unlike fetchDefinitions, the name is checked in the primary archive and both
				// archives are passed on.
				Archive primary = definitionCache.primaryArchive;
				Archive secondary = definitionCache.secondaryArchive;
				String name = table.name;
				ArchiveFile file;
				if(!primary.hasFile(name, "", -582177285)) {
					file = null;
				} else {
					int fileId = Archive.getFileId(primary, name, (byte) 0);
					file = MouseHandler.getModelAt(primary, secondary, fileId, primary.getSubId(fileId, "", 289172096), 789821776);
				}

				if(file != null) {
					definitionCache.cache.put(table, file);
					result.put(table, file);
				}
			}
		}

		return result;
	}
}
