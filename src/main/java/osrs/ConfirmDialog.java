package osrs;

/**
 * A world switch asked for before the title screen showed (for example by a launch option): while
 * set, the title screen opens the world switcher for it.
 */
public class ConfirmDialog {

	static String pendingConfirm;
}
