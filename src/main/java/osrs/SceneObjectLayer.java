/*
 * One scene object layer holding up to three renderables (top, middle, bottom) at a local
 * position, exposed through RuneLite's ItemLayer and TileObject interfaces. The object id and the
 * world view index are both unpacked from the stored hash, and the view index is also carried into
 * every LocalPoint the class builds. Canvas, minimap, tile polygon, text and clickbox positions
 * all delegate to Perspective with that local location and plane. getFirst converts the local
 * coordinates to tile indices to reach the item list on the view's tile. A static helper loads
 * IdentityKit definitions through a cache backed by an archive.
 */
package osrs;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;

import net.runelite.api.ItemLayer;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.Renderable;
import net.runelite.api.TileObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gy")
public final class SceneObjectLayer implements ItemLayer, TileObject {

   /**
    * Public and settable through setPlane; used as the first tile array index in getFirst.
    */
   @ObfuscatedName("ms")
   public int plane;
   /**
    * Subtracted from zLevel to form the clickbox's z argument.
    */
   @ObfuscatedGetter(
      intValue = -665692657
   )
   @ObfuscatedName("an")
   int height;
   @ObfuscatedGetter(
      intValue = 2074702389
   )
   @ObfuscatedName("ay")
   int zLevel;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lhs;"
   )
   Renderable2 topRenderable;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lhs;"
   )
   Renderable2 bottomRenderable;
   /**
    * A local coordinate, not a tile index: getFirst shifts it right by 7, e.g. 3200 becomes tile
    * 25.
    */
   @ObfuscatedGetter(
      intValue = -1418102753
   )
   @ObfuscatedName("ac")
   int tileX;
   @ObfuscatedGetter(
      longValue = -3446861712907049611L
   )
   @ObfuscatedName("am")
   long hash;
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lhs;"
   )
   Renderable2 middleRenderable;
   @ObfuscatedGetter(
      intValue = 829168125
   )
   @ObfuscatedName("ab")
   int tileY;

   SceneObjectLayer() {}

   @ObfuscatedName("yo")
   @ObfuscatedSignature(
      signature = "()Lhs;"
   )
   public Renderable2 getBottomRenderable() {
      return this.bottomRenderable;
   }

   @ObfuscatedName("xv")
   public int getClassIndex() {
      // bits 49..59 of the hash; 2047 means none
      int index = (int)(this.getHash() >> 49) & 2047;
      // A field with all eleven bits set yields 2047 and so -1.
      return index == 2047?-1:index;
   }

   @ObfuscatedName("yo")
   public void setPlane(int plane) {
      this.plane = plane;
   }

   @ObfuscatedName("dk")
   @ObfuscatedSignature(
      signature = "()Ldy;"
   )
   public WorldViewImpl getSceneWorldView() {
      // getWorld receives -1 when the hash field holds 2047.
      return WorldViewImpl.getWorld(this.getClassIndex());
   }

   /** The first item of the stack on this layer's tile, or null when the tile holds none. */
   public Node2 getFirst() {
      WorldViewImpl view = this.getSceneWorldView();
      // Null when no view matches or its tiles are not yet built.
      if(view == null || view.tiles == null) {
         return null;
      }

      // Indexed [plane][tile x][tile y]; coordinates outside the arrays throw
      // ArrayIndexOutOfBoundsException.
      CircularNodeList items = view.tiles[this.plane][this.tileX >> 7][this.tileY >> 7];
      return items == null?null:items.peekFirstNode();
   }

   @ObfuscatedName("if")
   @ObfuscatedSignature(
      signature = "()Lhs;"
   )
   public Renderable2 getTopRenderable() {
      return this.topRenderable;
   }

   @ObfuscatedName("lb")
   @ObfuscatedSignature(
      signature = "()Lhs;"
   )
   public Renderable2 getMiddleRenderable() {
      return this.middleRenderable;
   }

   @Override
   public Point getCanvasLocation(int zOffset) {
      return Perspective.localToCanvas(AnimatedObject.gameClient, this.getLocalLocation(), this.getPlane(), zOffset);
   }

   @Override
   public long getHash() {
      return this.hash;
   }

   @Override
   public int getX() {
      return this.tileX;
   }

   @Override
   public LocalPoint getLocalLocation() {
      // The third argument is the world view index from the hash, so the point records which view
      // it belongs to.
      return new LocalPoint(this.getX(), this.getY(), this.getClassIndex());
   }

   @Override
   public int getY() {
      return this.tileY;
   }

   @Override
   public int getPlane() {
      return this.plane;
   }

   @Override
   public int getZ() {
      return this.zLevel;
   }

   @Override
   public int getHeight() {
      return this.height;
   }

   @Override
   public int getId() {
      // The unsigned shift and 32-bit mask take bits 17 to 48; the int cast turns values above
      // Integer.MAX_VALUE negative.
      return (int)(this.getHash() >>> 17 & 4294967295L);
   }

   @Override
   public Point getCanvasLocation() {
      return this.getCanvasLocation(0);
   }

   @Override
   public WorldPoint getWorldLocation() {
      return WorldPoint.fromLocal(AnimatedObject.gameClient, this.getX(), this.getY(), this.getPlane());
   }

   @Override
   public Renderable getTop() {
      return this.getTopRenderable();
   }

   @Override
   public Renderable getBottom() {
      return this.getBottomRenderable();
   }

   @Override
   public Polygon getCanvasTilePoly() {
      return Perspective.getCanvasTileAreaPoly(AnimatedObject.gameClient, this.getLocalLocation(), 1, 1, this.getPlane(), 0);
   }

   @Override
   public Renderable getMiddle() {
      return this.getMiddleRenderable();
   }

   @Override
   public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
      return Perspective.getCanvasTextLocation(AnimatedObject.gameClient, graphics, this.getLocalLocation(), text, zOffset);
   }

   @Override
   public Shape getClickbox() {
      Area area = new Area();
      // Null renderables, models or clickboxes are skipped, so the union is an empty Area when
      // none apply.
      Renderable2[] renderables = new Renderable2[]{this.getTopRenderable(), this.getMiddleRenderable(), this.getBottomRenderable()};
      Renderable2[] parts = renderables;

      for(int index = 0; index < 3; ++index) {
         Renderable2 renderable = parts[index];
         if(renderable != null) {
            ModelData2 model = renderable.getModel();
            if(model != null) {
               // The z argument is zLevel minus height, e.g. 200 and 60 give 140.
               Shape clickbox = Perspective.getClickbox(AnimatedObject.gameClient, model, 0, this.getX(), this.getY(), this.getZ() - this.getHeight());
               if(clickbox != null) {
                  area.add(new Area(clickbox));
               }
            }
         }
      }

      return area;
   }

   @Override
   public WorldView getWorldView() {
      return this.getSceneWorldView();
   }

   @Override
   public Point getMinimapLocation() {
      return Perspective.localToMinimap(AnimatedObject.gameClient, this.getLocalLocation());
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "-842872547",
      signature = "(II)Ljr;"
   )
   public static IdentityKit loadDefinitionCached(int id, int unused) {
      // A cache hit returns at once; a miss with no archive returns null without caching anything.
      IdentityKit kit = (IdentityKit)LinkedCache.get(IdentityKit.cache, (long)id);
      if(kit != null) {
         return kit;
      } else if(IdentityKit.archive == null) {
         return null;
      } else {
         byte[] data = IdentityKit.archive.getEntry(3, id, -271956384);
         kit = new IdentityKit();
         // A missing entry still yields an undecoded kit that is cached, so later lookups for that
         // id skip the archive.
         if(data != null) {
            kit.decode(new Buffer3(data), -1971894971);
         }

         IdentityKit.cache.put(kit, (long)id);
         return kit;
      }
   }
}
