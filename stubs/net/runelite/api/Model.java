// Stand-in for the net.runelite.api Model interface: a renderable model's vertices and faces.
package net.runelite.api;

public interface Model
{
  int getVerticesCount();

  /** Vertex x in model space. */
  float[] getVerticesX();

  /** Vertex height in model space; grows downwards. */
  float[] getVerticesY();

  /** Vertex z (the second ground axis) in model space. */
  float[] getVerticesZ();

  int getFaceCount();

  /** First, second and third vertex index of each face. */
  int[] getFaceIndices1();

  int[] getFaceIndices2();

  int[] getFaceIndices3();

  /** Colours at each face's three corners. */
  int[] getFaceColors1();

  int[] getFaceColors2();

  int[] getFaceColors3();

  byte[] getFaceTransparencies();

  byte[] getFaceRenderPriorities();

  /** Texture id per face, -1 for none; null when the model has no textures. */
  short[] getFaceTextures();

  /** Texture coordinate space per face. */
  byte[] getTextureFaces();

  /** Vertex indexes of each texture coordinate space. */
  int[] getTexIndices1();

  int[] getTexIndices2();

  int[] getTexIndices3();

  int[] getVertexNormalsX();

  int[] getVertexNormalsY();

  int[] getVertexNormalsZ();

  /** Colour override applied to the whole model (-1 for none) and its strength. */
  byte getOverrideHue();

  byte getOverrideSaturation();

  byte getOverrideLuminance();

  byte getOverrideAmount();

  /** Id of the scene the model's buffers were uploaded for. */
  int getSceneId();

  void setSceneId(int sceneId);

  /** Offsets of the model's data in a renderer's vertex and uv buffers. */
  int getBufferOffset();

  void setBufferOffset(int bufferOffset);

  int getUvBufferOffset();

  void setUvBufferOffset(int uvBufferOffset);

  /** Whether clicks test the model's bounding box rather than its faces. */
  boolean useBoundingBox();

  /** Bounds for the given orientation. */
  AABB getAABB(int orientation);

  void calculateBoundsCylinder();

  void calculateExtreme(int orientation);

  /** Lowest point (largest y). */
  int getBottomY();

  int getRadius();

  int getDiameter();

  /** Largest horizontal distance of a vertex from the origin. */
  int getXYZMag();

  /** Copies of the model turned about the vertical axis. */
  Model rotateY90Ccw();

  Model rotateY180Ccw();

  Model rotateY270Ccw();

  Model translate(int x, int y, int z);

  /** Scales by x/128, y/128, z/128. */
  Model scale(int x, int y, int z);

  /** The model without its ground-following skew. */
  Model getUnskewedModel();

  /** Draws the model at (x, y) in the given viewport. */
  void drawFrustum(int x, int y, int viewPort, int viewPortX, int viewPortY, int viewPortWidth, int viewPortHeight);

  /** Draws the model with an orthographic projection. */
  void drawOrtho(int rx, int ry, int rz, int pitch, int dx, int dy, int dz, int zoom);
}
