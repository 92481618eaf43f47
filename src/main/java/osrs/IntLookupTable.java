package osrs;

/** The name of a font in the font archives (see DefinitionCache). */
public class IntLookupTable {

	final String name;

	IntLookupTable(String name) {
		this.name = name;
	}
}
