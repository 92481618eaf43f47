package osrs;

/**
 * Where the 3D rasterizer gets its textures from (TriangleRasterizer.textureSource).
 */
public class TextureSource {

	/** The loaded textures' average colours. */
	final TextureStore textureStore = new TextureStore();
}
