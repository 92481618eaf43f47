package osrs;

import net.runelite.api.SceneTileModel;

/** A shaped tile surface in the scene; the scene keeps one per tile that has one. */
public final class SceneTileModel2 implements SceneTileModel {
}
