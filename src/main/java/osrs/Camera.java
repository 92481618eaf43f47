package osrs;

import java.util.ArrayList;

import net.runelite.api.Point;
import net.runelite.api.Perspective;

/** Scene drawing and camera-side helpers: actor overhead labels and the music fade-out. */
public class Camera {

	/** Ids of the regions being loaded ((regionX << 8) + regionY), by region slot. */
	static int[] regionIds;

	/** X offsets of the alternate map set (see Platform). */
	static int[] xOffsets;

	/** The store of the cache's reference tables (index 255); null while the cache is closed. */
	static Canvas2 store;

	/**
	 * Adds the overhead text of an actor in view to the frame's labels: placed above the actor's
	 * head, in viewport coordinates, for Countdown.drawLabels to lay out and draw. x, y, width
	 * and height are the viewport on the canvas.
	 */
	static void drawEntity(WorldViewImpl worldView, AnimatedActor actor, int index, int x, int y, int width, int height, int garbage) {
		if (actor != null) {
			ActorRenderer.drawOverhead(actor, x, y, width, height);
		}
		if (actor == null || actor.overheadText == null || actor.overheadCycle <= 0 || client.labelCount >= client.MAX_LABELS) {
			return;
		}
		client instance = AnimatedObject.gameClient;
		ArchiveFile font = ResizeMode.activeHandle;
		if (instance == null || font == null) {
			return;
		}

		Point head = Perspective.localToCanvas(instance, actor.getLocalLocation(), actor.getPlane(), actor.logicalHeight);
		if (head == null) {
			return;
		}
		int labelX = head.getX() - x;
		int labelY = head.getY() - y;
		if (labelX < 0 || labelX >= width || labelY < 0 || labelY >= height) {
			return;
		}

		int label = client.labelCount++;
		client.labelX[label] = labelX;
		client.labelY[label] = labelY;
		client.labelW[label] = font.measureText(actor.overheadText) / 2;
		client.labelH[label] = font.ascent;
		client.labelTexts[label] = actor.overheadText;
		client.labelColorIndex[label] = 0;
		client.labelEffect[label] = 0;
		client.labelAge[label] = actor.overheadCycle;
		client.labelGradients[label] = null;
	}

	/**
	 * Fades out the songs playing now, over the given steps after waiting delay steps, and starts
	 * none in their place.
	 */
	static void reset(int delay, int steps, byte garbage) {
		ScriptPlayerLookup.configure(true, 0);
		PendingList.primaryList.clear();
		PendingList.entries.clear();
		if (!PendingList.secondaryList.isEmpty()) {
			PendingList.entries.add(new ActionEntry(new FadeOutTask(new OptionList(null, new ArrayList()), 0, false, steps), delay));
		}
	}

	/** Same as reset: fades out the songs playing now after delay steps, over steps steps. */
	static void setPosition(int delay, int steps, byte garbage) {
		reset(delay, steps, garbage);
	}
}
