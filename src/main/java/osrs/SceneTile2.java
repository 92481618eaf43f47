/*
 * Presents one scene tile through the RuneLite Tile interface without holding any tile data
 * itself. Every getter reads a slot of the shared Scene2 arrays at packedLocation, or, for game
 * objects, the five slots starting at packedLocation * 5. Scene, local and world coordinates are
 * all decoded from that same packed int using the scene's shifts and masks, minus baseOffset. The
 * interface methods delegate to the named accessors, and setGroundObject is the one writer,
 * updating the ground-object array and a tile flag together.
 */
package osrs;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.ItemLayer;
import net.runelite.api.Point;
import net.runelite.api.SceneTileModel;
import net.runelite.api.SceneTilePaint;
import net.runelite.api.Tile;
import net.runelite.api.WallObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

public class SceneTile2 implements Tile {

   /**
    * Tile returned as this tile's bridge; nothing here assigns it, so it stays null until other
    * code sets it.
    */
   @ObfuscatedName("uw")
   public SceneTile2 bridge;
   @ObfuscatedName("gv")
   @ObfuscatedSignature(
      signature = "Lhf;"
   )
   public final Scene2 scene;
   // Packed plane, x and y of this tile; also its index into the scene's per-tile arrays
   @ObfuscatedName("fy")
   public final int packedLocation;

   @ObfuscatedSignature(
      signature = "(Lhf;I)V"
   )
   public SceneTile2(Scene2 scene, int packedLocation) {
      super();
      this.scene = scene;
      this.packedLocation = packedLocation;
   }

   @ObfuscatedName("xr")
   @ObfuscatedSignature(
      signature = "()[Lhe;"
   )
   public CacheIndex2[] getTileGameObjects() {
      // Each tile owns five consecutive game-object slots: for packedLocation 7 these are entries
      // 35 through 39. A new array is built on each call, so writing into it does not change the
      // scene.
      return new CacheIndex2[]{this.scene.gameObjects[this.packedLocation * 5], this.scene.gameObjects[this.packedLocation * 5 + 1], this.scene.gameObjects[this.packedLocation * 5 + 2], this.scene.gameObjects[this.packedLocation * 5 + 3], this.scene.gameObjects[this.packedLocation * 5 + 4]};
   }

   @ObfuscatedName("wk")
   public int getSceneX() {
      // x is stored above bit xShift and y in the low bits, so x is shifted down before masking;
      // subtracting baseOffset turns the stored coordinate into a scene coordinate.
      return (this.packedLocation >> this.scene.xShift & this.scene.xMask) - this.scene.baseOffset;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "()Lhz;"
   )
   public DecorativeSceneObject getDecoration() {
      return this.scene.decorativeObjects[this.packedLocation];
   }

   @ObfuscatedName("bp")
   public int getTileData() {
      return this.scene.tileData[this.packedLocation];
   }

   @ObfuscatedName("dp")
   @ObfuscatedSignature(
      signature = "()Lhu;"
   )
   public WallObject2 getWall() {
      return this.scene.wallObjects[this.packedLocation];
   }

   @ObfuscatedName("hj")
   @ObfuscatedSignature(
      signature = "()Lhc;"
   )
   public SceneTileModel2 getTileModel() {
      return this.scene.sceneTileModels[this.packedLocation];
   }

   @ObfuscatedName("ib")
   public int getTileAttribute() {
      return this.scene.getTileAttribute(this.packedLocation);
   }

   @ObfuscatedName("je")
   @ObfuscatedSignature(
      signature = "()Lgf;"
   )
   public GroundObject2 getFloorObject() {
      return this.scene.groundObjects[this.packedLocation];
   }

   @ObfuscatedName("ju")
   public SceneTile2 getBridgeTile() {
      return this.bridge;
   }

   @ObfuscatedName("ns")
   @ObfuscatedSignature(
      signature = "()Lgy;"
   )
   public SceneObjectLayer getObjectLayer() {
      return this.scene.itemLayers[this.packedLocation];
   }

   @ObfuscatedName("oc")
   @ObfuscatedSignature(
      signature = "()Lhv;"
   )
   public SceneTilePaint2 getTilePaint() {
      return this.scene.sceneTilePaints[this.packedLocation];
   }

   @Override
   public List getGroundItems() {
      SceneObjectLayer layer = this.getObjectLayer();
      // A tile with no object layer yields null, not an empty list, so callers must check for it.
      if(layer == null) {
         return null;
      } else {
         ArrayList items = new ArrayList();
         Node2 node = layer.getFirst();

         // Walks the chain from the layer's first node and stops at the first node that is not a
         // GameObject2, which includes a null at the end, so an empty layer gives an empty list.
         while(node instanceof GameObject2) {
            GameObject2 item = (GameObject2)node;
            items.add(item);
            node = node.getNext();
         }

         return items;
      }
   }

   @ObfuscatedName("ue")
   public int getSceneY() {
      return (this.packedLocation & this.scene.yMask) - this.scene.baseOffset;
   }

   @Override
   public LocalPoint getLocalLocation() {
      int x = this.packedLocation >> this.scene.xShift & this.scene.xMask;
      int y = this.packedLocation & this.scene.yMask;
      // Decodes x and y as getSceneX and getSceneY do, then lets LocalPoint convert the scene
      // coordinates against this scene.
      return LocalPoint.fromScene(x - this.scene.baseOffset, y - this.scene.baseOffset, this.scene);
   }

   @Override
   public int getRenderLevel() {
      return this.scene.getRenderLevel(this.packedLocation);
   }

   @Override
   public GameObject[] getGameObjects() {
      return this.getTileGameObjects();
   }

   @Override
   public Tile getBridge() {
      return this.getBridgeTile();
   }

   @Override
   public WallObject getWallObject() {
      return this.getWall();
   }

   @Override
   public DecorativeObject getDecorativeObject() {
      return this.getDecoration();
   }

   @Override
   public ItemLayer getItemLayer() {
      return this.getObjectLayer();
   }

   @Override
   public int getPlane() {
      // The & 3 keeps two bits, so the plane is always 0 to 3 whatever lies above planeShift.
      return this.packedLocation >> this.scene.planeShift & 3;
   }

   @Override
   public void setGroundObject(GroundObject object) {
      // The cast means only a GroundObject2 or null may be passed; any other GroundObject
      // implementation throws ClassCastException.
      this.scene.groundObjects[this.packedLocation] = (GroundObject2)object;
      if(object == null) {
         // -2049 is ~2048, so this clears only bit 11, keeping the tile flag in step with the
         // now-empty slot; storing an object sets the bit again below.
         this.scene.tileFlags[this.packedLocation] &= -2049;
      } else {
         this.scene.tileFlags[this.packedLocation] |= 2048;
      }

   }

   @Override
   public Point getSceneLocation() {
      int x = this.packedLocation >> this.scene.xShift & this.scene.xMask;
      int y = this.packedLocation & this.scene.yMask;
      int sceneX = x - this.scene.baseOffset;
      int sceneY = y - this.scene.baseOffset;
      return new Point(sceneX, sceneY);
   }

   @Override
   public WorldPoint getWorldLocation() {
      // Unlike getSceneLocation, this also decodes the plane, because WorldPoint.fromScene needs
      // it along with the scene coordinates.
      int plane = this.packedLocation >> this.scene.planeShift & 3;
      int x = this.packedLocation >> this.scene.xShift & this.scene.xMask;
      int y = this.packedLocation & this.scene.yMask;
      int sceneX = x - this.scene.baseOffset;
      int sceneY = y - this.scene.baseOffset;
      return WorldPoint.fromScene(this.scene, sceneX, sceneY, plane);
   }

   @Override
   public SceneTileModel getSceneTileModel() {
      return this.getTileModel();
   }

   @Override
   public GroundObject getGroundObject() {
      return this.getFloorObject();
   }

   @Override
   public SceneTilePaint getSceneTilePaint() {
      return this.getTilePaint();
   }
}
