/*
 * Pairs an image registry with a name and leaves getCount to subclasses, defaulting getChannel to
 * -1 and getAltName to null. The static helpers use no instance state. decodeImage turns encoded
 * image bytes into a pixel sprite. spawnProjectile builds an ambient sound area from an object
 * definition and queues it.
 */
package osrs;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ib")
public abstract class ImageDecoderBase {

	@ObfuscatedSignature(				signature = "Lii;")
	final ImageRegistry imageRegistry;
	@ObfuscatedName("au")
	String name;

	@ObfuscatedSignature(					signature = "(Lii;Ljava/lang/String;)V")
	ImageDecoderBase(ImageRegistry imageRegistry, String name) {
		this.imageRegistry = imageRegistry;
		this.name = name;
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "(I)Ljava/lang/String;",
		garbageValue = "-362535766"
	)
	public String getName(int garbageValue) {
		return this.name;
	}

	/**
	 * Returns a 0 by 0 sprite when reading or grabbing fails. ImageIO.read returns null for bytes
	 * no reader recognises, and the NullPointerException from getWidth reaches the outer catch
	 * with the same result.
	 */
	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "([BI)Lvc;",
		garbageValue = "-496156064"
	)
	public static final IndexedSprite decodeImage(byte[] data, int garbageValue) {
		try {
			try {
				BufferedImage image;
				// Holds the lock on ImageIO.class while reading, so two calls to this method never
				// run ImageIO.read at the same time.
				synchronized(ImageIO.class) {
					image = ImageIO.read(new ByteArrayInputStream(data));
				}
				
				int width = image.getWidth();
				int height = image.getHeight();
				
				int[] pixels = new int[width * height];
				
				// Copies the whole image into pixels row by row, with the scan width equal to the
				// image width.
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				grabber.grabPixels();
				
				return new IndexedSprite(pixels, width, height);
			} catch (IOException | InterruptedException e) {
				return new IndexedSprite(0, 0);
			}
		} catch (NullPointerException e) {
			return new IndexedSprite(0, 0);
		}
	}

	/**
	 * Tile coordinates are scaled by 128 for the area bounds, and rotation 1 or 3 swaps the
	 * footprint. For x 10, z 20, sizeX 2, sizeY 1 and rotation 1, the area spans 1280 to 1408 in x
	 * and 2560 to 2816 in y.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(IIILkt;II)V",
		garbageValue = "-1649936202"
	)
	static void spawnProjectile(int plane, int x, int z, ObjectDefinition sceneObjectDef, int rotation, int projectileSpawnCycle) {
		AmbientSound spawnedObj = new AmbientSound();
		spawnedObj.plane = plane;
		spawnedObj.minX = x * 128;
		spawnedObj.minY = z * 128;

		int sizeX = sceneObjectDef.sizeX;
		int sizeY = sceneObjectDef.sizeY;
		if (rotation == 1 || rotation == 3) {
			sizeX = sceneObjectDef.sizeY;
			sizeY = sceneObjectDef.sizeX;
		}

		spawnedObj.maxX = (sizeX + x) * 128;
		spawnedObj.maxY = (sizeY + z) * 128;
		spawnedObj.soundEffectId = sceneObjectDef.ambientSoundId;
		spawnedObj.sizeX = sceneObjectDef.ambientSoundMin * 128;
		// Subtracts one 128-unit tile and floors the result at 0, so an ambientSoundMax of 0 or 1
		// gives 0.
		spawnedObj.sizeY = Math.max(sceneObjectDef.ambientSoundMax * 128 - 128, 0);
		spawnedObj.reverb = sceneObjectDef.multiVarbitIndex;
		spawnedObj.dropOff = sceneObjectDef.multiDefault;
		spawnedObj.backgroundSoundEffectIds = sceneObjectDef.multiIds;
		if (sceneObjectDef.impostorIds != null) {
			spawnedObj.soundDefinition = sceneObjectDef;
			spawnedObj.updateSoundDefinition((byte) -37);
		}

		AmbientSound.ambientSounds.addNodeLast(spawnedObj);
		if (spawnedObj.backgroundSoundEffectIds != null) {
			// Picks a value from reverb up to dropOff minus one when dropOff exceeds reverb. The
			// node is already in ambientSounds, so this updates the queued object.
			spawnedObj.spread = spawnedObj.reverb + (int)(Math.random() * (double)(spawnedObj.dropOff - spawnedObj.reverb));
		}

		client.spawnAmbientSound(plane, x, z, sceneObjectDef, rotation);
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "-8"
	)
	public int getChannel(byte garbageValue) {
		return -1;
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "(I)Ljava/lang/String;",
		garbageValue = "461949463"
	)
	public String getAltName(int garbageValue) {
		return null;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "-564375811"
	)
	public abstract int getCount(int garbageValue);

}
