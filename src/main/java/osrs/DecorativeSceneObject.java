/*
 * Holds a scene object with up to two renderables, a tile position with offsets, and a packed
 * 64-bit hash, and answers the TileObject and DecorativeObject queries from them. Level and id are
 * decoded from the hash on every call. The separately stored plane field is read by
 * getCanvasLocation, getCanvasTilePoly and getWorldLocation. Geometry queries turn each renderable
 * into a ModelData2 and ask Perspective or the model for screen shapes, applying the x and y
 * offsets only to the primary renderable. The setters only store values.
 */
package osrs;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.DecorativeObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.Renderable;
import net.runelite.api.TileObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.geometry.Shapes;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hz")
public final class DecorativeSceneObject implements DecorativeObject, TileObject {

    /**
     * Secondary renderable; its clickbox and convex hull are placed at x and y with no offsets.
     */
    @ObfuscatedName("ae")
    @ObfuscatedSignature(
        signature = "Lhs;"
    )
    public Renderable2 renderable2;
    @ObfuscatedGetter(
        intValue = -1329778125
    )
    @ObfuscatedName("ay")
    int x;
    @ObfuscatedGetter(
        intValue = -2059362611
    )
    @ObfuscatedName("au")
    int y;
    @ObfuscatedGetter(
        intValue = 1015679727
    )
    @ObfuscatedName("ab")
    int z;
    /**
     * Level sits in bits 49 to 59 and id in bits 17 to 48. getLevel and getId decode these on each
     * call, so changing the hash changes both.
     */
    @ObfuscatedGetter(
        longValue = 1381089231700164173L
    )
    @ObfuscatedName("ad")
    public long hash;
    /**
     * Public and assigned directly, since no setter here writes it; getPlane returns it,
     * independent of the level decoded from the hash.
     */
    @ObfuscatedName("wy")
    public int plane;
    /**
     * Added to x, with yOffset added to y, only for the primary renderable's clickbox and convex
     * hull.
     */
    @ObfuscatedGetter(
        intValue = -291940047
    )
    @ObfuscatedName("an")
    int xOffset;
    @ObfuscatedGetter(
        intValue = -1898507483
    )
    @ObfuscatedName("am")
    int yOffset;
    @ObfuscatedGetter(
        intValue = -221612035
    )
    @ObfuscatedName("ax")
    int sizeX;
    @ObfuscatedGetter(
        intValue = 2078493373
    )
    @ObfuscatedName("ao")
    int sizeY;
    @ObfuscatedGetter(
        intValue = 214280365
    )
    @ObfuscatedName("aq")
    int config;
    /**
     * Primary renderable: returned by getRenderable and the one drawn with the offsets.
     */
    @ObfuscatedName("ac")
    @ObfuscatedSignature(
        signature = "Lhs;"
    )
    public Renderable2 renderable;

    @ObfuscatedName("zv")
    @ObfuscatedSignature(
        signature = "(Lhs;)V"
    )
    public void setRenderable(Renderable2 renderable) {
        this.renderable = renderable;
    }

    @ObfuscatedName("xa")
    public void setSizeY(int sizeY) {
        this.sizeY = sizeY;
    }

    @ObfuscatedName("cx")
    public void setConfig(int config) {
        this.config = config;
    }

    @ObfuscatedName("eo")
    @ObfuscatedSignature(
        signature = "()Ldy;"
    )
    public WorldViewImpl getWorldViewRef() {
        return WorldViewImpl.getWorld(this.getLevel());
    }

    /**
     * Returns null when there is no primary renderable, and the renderable itself when it already
     * is a ModelData2. Otherwise it returns whatever getModelData produces.
     */
    @ObfuscatedName("et")
    @ObfuscatedSignature(
        signature = "()Lhr;"
    )
    public ModelData2 getModelEntity() {
        Renderable2 entity = this.getRawRenderable();
        if (entity == null) {
            return null;
        } else {
            return entity instanceof ModelData2?(ModelData2)entity:entity.getModelData();
        }
    }

    @ObfuscatedName("gj")
    public void setX(int x) {
        this.x = x;
    }

    @ObfuscatedName("gv")
    public void setSizeX(int sizeX) {
        this.sizeX = sizeX;
    }

    @ObfuscatedName("iz")
    @ObfuscatedSignature(
        signature = "()Lhs;"
    )
    public Renderable2 getRawRenderable2() {
        return this.renderable2;
    }

    @ObfuscatedName("jr")
    @ObfuscatedSignature(
        signature = "()Lhs;"
    )
    public Renderable2 getRawRenderable() {
        return this.renderable;
    }

    /**
     * Takes 11 bits starting at bit 49 of the hash. The all-ones value 2047 maps to -1, so the
     * result is -1 or 0 to 2046.
     */
    @ObfuscatedName("lb")
    public int getLevel() {
        int level = (int)(this.getHash() >> 49) & 2047;
        return level == 2047?-1:level;
    }

    @ObfuscatedName("ps")
    public void setY(int y) {
        this.y = y;
    }

    @ObfuscatedName("qn")
    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    DecorativeSceneObject() {
        this.hash = 0L;
        this.config = 0;
    }

    /**
     * Projects getLocalLocation, whose level comes from the hash, but passes the plane field as
     * the plane argument.
     */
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
        return this.x;
    }

    /**
     * Uses getLevel from the hash as the third LocalPoint argument, not the plane field.
     */
    @Override
    public LocalPoint getLocalLocation() {
        return new LocalPoint(this.getX(), this.getY(), this.getLevel());
    }

    @Override
    public int getY() {
        return this.y;
    }

    @Override
    public int getPlane() {
        return this.plane;
    }

    @Override
    public int getXOffset() {
        return this.xOffset;
    }

    @Override
    public int getZ() {
        return this.z;
    }

    @Override
    public int getYOffset() {
        return this.yOffset;
    }

    /**
     * Builds the primary clickbox at the offset position and the secondary one at plain x and y,
     * both with 0 as the third argument. Both present gives their union through Shapes, one
     * present gives that one alone, and neither renderable yielding a box gives null.
     */
    @Override
    public Shape getClickbox() {
        client clientInstance = AnimatedObject.gameClient;
        ModelData2 model = this.getModelEntity();
        int baseX = this.getX();
        int offsetX = this.getXOffset() + baseX;
        int baseY = this.getY();
        Shape clickbox = Perspective.getClickbox(clientInstance, model, 0, offsetX, this.getYOffset() + baseY, this.getZ());
        Shape clickbox2 = Perspective.getClickbox(AnimatedObject.gameClient, this.getSecondaryModelEntity(), 0, this.getX(), this.getY(), this.getZ());
        if(clickbox == null && clickbox2 == null) {
            return null;
        } else {
            return (Shape)(clickbox != null && clickbox2 != null?new Shapes<>(clickbox, clickbox2):(clickbox == null?clickbox2:clickbox));
        }
    }

    @Override
    public Renderable getRenderable() {
        return this.getRawRenderable();
    }

    @Override
    public Point getCanvasLocation() {
        return this.getCanvasLocation(0);
    }

    /**
     * Shifts the hash right by 17 without sign extension, keeps 32 bits and casts to int, so ids
     * of 2^31 or more come out negative.
     */
    @Override
    public int getId() {
        return (int)(this.getHash() >>> 17 & 4294967295L);
    }

    @Override
    public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
        return Perspective.getCanvasTextLocation(AnimatedObject.gameClient, graphics, this.getLocalLocation(), text, zOffset);
    }

    @Override
    public Renderable getRenderable2() {
        return this.getRawRenderable2();
    }

    /**
     * Secondary hull at x and y without offsets; null when there is no secondary model.
     */
    @Override
    public Shape getConvexHull2() {
        ModelData2 model = this.getSecondaryModelEntity();
        return (Shape)(model == null?null:model.getCanvasHull(this.getX(), this.getY(), 0, this.getZ()));
    }

    @Override
    public Polygon getCanvasTilePoly() {
        return Perspective.getCanvasTileAreaPoly(AnimatedObject.gameClient, this.getLocalLocation(), 1, 1, this.getPlane(), 0);
    }

    /**
     * Primary hull with both offsets applied; null when getModelEntity finds no model.
     */
    @Override
    public Shape getConvexHull() {
        ModelData2 model = this.getModelEntity();
        return (Shape)(model == null?null:model.getCanvasHull(this.getX() + this.getXOffset(), this.getY() + this.getYOffset(), 0, this.getZ()));
    }

    @Override
    public int getConfig() {
        return this.config;
    }

    @Override
    public WorldView getWorldView() {
        return this.getWorldViewRef();
    }

    /**
     * Converts local x and y using the plane field, not the level from the hash.
     */
    @Override
    public WorldPoint getWorldLocation() {
        return WorldPoint.fromLocal(AnimatedObject.gameClient, this.getX(), this.getY(), this.getPlane());
    }

    @Override
    public Point getMinimapLocation() {
        return Perspective.localToMinimap(AnimatedObject.gameClient, this.getLocalLocation());
    }

    @ObfuscatedName("rt")
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    @ObfuscatedName("sk")
    public void setZ(int z) {
        this.z = z;
    }

    /**
     * Same rules as getModelEntity, applied to renderable2.
     */
    @ObfuscatedName("tp")
    @ObfuscatedSignature(
        signature = "()Lhr;"
    )
    public ModelData2 getSecondaryModelEntity() {
        Renderable2 entity = this.getRawRenderable2();
        if (entity == null) {
            return null;
        } else {
            return entity instanceof ModelData2 ? (ModelData2)entity : entity.getModelData();
        }
    }

    @ObfuscatedName("uy")
    @ObfuscatedSignature(
        signature = "(Lhs;)V"
    )
    public void setRenderable2(Renderable2 renderable2) {
        this.renderable2 = renderable2;
    }

    @ObfuscatedName("vh")
    public void setHash(long hash) {
        this.hash = hash;
    }
}
