package osrs;

/**
 * One of the three private chat settings a script can select (ids 0, 1 and 2; see
 * EnumLookup.findById). defaultSource is the one used when a script names an unknown id.
 */
public class DefaultScriptSource {

	static final DefaultScriptSource first = new DefaultScriptSource(0);

	static final DefaultScriptSource second = new DefaultScriptSource(1);

	static final DefaultScriptSource third = new DefaultScriptSource(2);

	static final DefaultScriptSource defaultSource = first;

	final int id;

	DefaultScriptSource(int id) {
		this.id = id;
	}
}
