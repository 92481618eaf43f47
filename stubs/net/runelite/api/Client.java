// Stand-in for the net.runelite.api Client interface: the members the app and client call.
package net.runelite.api;

import java.awt.Canvas;
import java.util.List;
import java.util.Map;

import net.runelite.api.hooks.DrawCallbacks;
import net.runelite.api.widgets.Widget;

public interface Client
{
  // ---- state ----
  /** The hooks the client calls and posts its events to. */
  net.runelite.api.hooks.Callbacks getCallbacks();

  /** Client cycles (of 20 ms) since start: the clock that animations and health bars run on. */
  int getGameCycle();

  /** Whether the calling thread is the client's own (game loop) thread. */
  boolean isClientThread();

  GameState getGameState();

  void setGameState(GameState gameState);

  Player getLocalPlayer();

  List<NPC> getNpcs();

  List<Player> getPlayers();

  boolean isFriended(String name, boolean mustBeLoggedIn);

  int getPlane();

  /** World x of the scene's south-west tile. */
  int getBaseX();

  /** World y of the scene's south-west tile. */
  int getBaseY();

  Scene getScene();

  /** Ground heights at tile corners, indexed [plane][sceneX][sceneY]. */
  int[][][] getTileHeights();

  int[] getMapRegions();

  int[][] getXteaKeys();

  int[] getVarps();

  int getVarbitValue(int varbit);

  void setVarbit(int varbit, int value);

  int getBoostedSkillLevel(Skill skill);

  int getRealSkillLevel(Skill skill);

  int getSkillExperience(Skill skill);

  long getOverallExperience();

  ItemComposition getItemDefinition(int id);

  Preferences getPreferences();

  int getMusicVolume();

  void setMusicVolume(int volume);

  // ---- scripts ----

  /** Runs a client script: the script id followed by its arguments. */
  void runScript(Object... args);

  String[] getStringStack();

  int getStringStackSize();

  int[] getIntStack();

  int getIntStackSize();

  // ---- chat and menu ----

  Map<Integer, ChatLineBuffer> getChatLineMap();

  /** Chat lines keyed by message id. */
  IterableHashTable<MessageNode> getMessages();

  void addChatMessage(ChatMessageType type, String name, String message, String sender);

  void refreshChat();

  MenuEntry[] getMenuEntries();

  void setMenuEntries(MenuEntry[] entries);

  boolean isMenuOpen();

  // ---- widgets ----

  /** Widget by packed id (group << 16 | child). */
  Widget getWidget(int packedId);

  Widget getWidget(int groupId, int childId);

  Widget[] getWidgetRoots();

  int getTopLevelInterfaceId();

  /** Open interfaces, keyed by the component they are opened in. */
  HashTable<WidgetNode> getComponentTable();

  // ---- sprites ----

  IndexDataBase getIndexSprites();

  SpritePixels[] getSprites(IndexDataBase source, int archiveId, int fileId);

  SpritePixels createItemSprite(int itemId, int quantity, int border, int shadowColor, int stackable,
    boolean noted, int scale);

  SpritePixels createSpritePixels(int[] pixels, int width, int height);

  void setLoginScreen(SpritePixels pixels);

  void setShouldRenderLoginScreenFire(boolean render);

  // ---- canvas, viewport and camera ----

  Canvas getCanvas();

  int getCanvasWidth();

  int getCanvasHeight();

  boolean isResized();

  int getViewportXOffset();

  int getViewportYOffset();

  int getViewportWidth();

  int getViewportHeight();

  /** Camera position in local units; z grows downwards. */
  int getCameraX();

  int getCameraY();

  int getCameraZ();

  /** Camera angles in units of 2048 per turn. */
  int getCameraPitch();

  int getCameraYaw();

  /** Projection scale: canvas pixels per local unit at depth 1. */
  int getScale();

  /** Canvas position of the minimap's centre, or null when no minimap is shown. */
  Point getMinimapCenter();

  int getRasterizer3D_clipNegativeMidX();

  int getRasterizer3D_clipNegativeMidY();

  int getRasterizer3D_clipMidX2();

  int getRasterizer3D_clipMidY2();

  // ---- rendering ----

  BufferProvider getBufferProvider();

  Rasterizer getRasterizer();

  TextureProvider getTextureProvider();

  boolean isGpu();

  void setGpuFlags(int flags);

  DrawCallbacks getDrawCallbacks();

  void setDrawCallbacks(DrawCallbacks drawCallbacks);
}
