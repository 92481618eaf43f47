package osrs;

/**
 * The name of a font in the font archives (see DefinitionCache). Also holds the table of ints that
 * scripts read by key (instruction 74); null until one is loaded.
 */
public class IntLookupTable {

	static ValueSource table;

	final String name;

	IntLookupTable(String name) {
		this.name = name;
	}
}
