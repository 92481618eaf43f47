package osrs;

/**
 * Something the client can draw (see AbstractRenderable).
 */
public interface Drawable {
}
