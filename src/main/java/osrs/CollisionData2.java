package osrs;

/**
 * The build settings a world view and its scene are made with (see WorldViewImpl, Scene2 and
 * PathedEntity); defaultData is the one the top-level world uses.
 */
public class CollisionData2 {

	static final CollisionData2 defaultData = new CollisionData2();
}
