package osrs;

import net.runelite.api.WidgetNode;

/**
 * An open interface: the interface group (id) opened in a component, stored in client.openInterfaces
 * under the packed id of that component (key), and how it was opened (mode: 0 modal, 1
 * overlay, 3 a modal that closes with its parent).
 */
public class ClientEvent extends Node2 implements WidgetNode {

	public int id;

	public int mode;

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public int getModalMode() {
		return this.mode;
	}
}
