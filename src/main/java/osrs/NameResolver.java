package osrs;

import java.util.Locale;

/**
 * The client's languages by id (0 English, 1 German, 2 French, 3 Portuguese, 4 Dutch, 5 Spanish),
 * used to compare text the way the language orders it.
 */
public class NameResolver {

	/** The language text is compared in when none is chosen. */
	static final int defaultMode = 0;

	static final Locale[] LOCALES = {Locale.ENGLISH, Locale.GERMAN, Locale.FRENCH, new Locale("pt", "BR"), new Locale("nl"), new Locale("es")};

	static Locale localeOf(int language) {
		return language >= 0 && language < LOCALES.length ? LOCALES[language] : Locale.ENGLISH;
	}
}
