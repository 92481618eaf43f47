package osrs;

import net.runelite.api.Renderable;

/**
 * Something the scene draws: an actor, an animated object, a projectile or a model. Each kind
 * builds the model it shows now in createModel; getModel hands that model out (null when there is
 * nothing to draw).
 */
public abstract class Renderable2 extends ListNode implements Renderable {

	/** Height above the ground of the camera when it is not animated. */
	public static int cameraHeightOffset;

	protected ModelData2 createModel(int garbage) {
		return null;
	}

	public ModelData2 getModel() {
		return this.createModel(0);
	}

	public ModelData2 getModelData() {
		return this.getModel();
	}

	/**
	 * Draws what the renderable shows now: its model turned by orientation and the camera angles,
	 * placed at (x, y, z) relative to the camera, with tag naming it for picking.
	 */
	void renderSelf(int orientation, int angleY, int angleX, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int extra1, int extra2, boolean extraFlag) {
		ModelData2 model = this.getModel();
		if (model != null) {
			model.renderSelf(orientation, angleY, angleX, x, y, z, cameraX, cameraY, cameraZ, tag, extra1, extra2, extraFlag);
		}
	}

	/** Draws the model turned by yaw about the pivot and then moved by matrix. */
	void drawTransformed(int yaw, Mat4 matrix, int pivotX, int pivotY, int pivotZ, long tag) {
		ModelData2 model = this.getModel();
		if (model != null) {
			model.drawTransformed(yaw, matrix, pivotX, pivotY, pivotZ, tag);
		}
	}

	/** Takes the entry at index out of the right-click menu; an index past the end is ignored. */
	static void clearSlot(int index, int garbage) {
		PopupMenu menu = client.popupMenu;
		if (index >= 0 && index < menu.entryCount) {
			MenuEntryImpl entry = menu.entryObjects[index];
			if (entry == null) {
				entry = new MenuEntryImpl(menu, index);
				menu.entryObjects[index] = entry;
			}

			menu.removeMenuEntry(entry);
		}
	}
}
