/*
 * Health bar settings decoded from an opcode stream, with front and back sprites loaded on demand
 * through one sprite cache shared by every definition. decode reads opcode bytes until a 0 and
 * hands each one to decodeStatic, which fills the fields; the 0 then posts a PostHealthBarConfig
 * so listeners see the finished definition. The sprite getters need spriteArchive to be set before
 * first use. The class also holds a few static helpers: a lookup of ColorAnimation definitions
 * through their own cache, a SecureRandom factory, and a pass that trims the client's list of
 * pending model ids.
 */
package osrs;

import java.security.SecureRandom;

import net.runelite.api.HealthBarConfig;
import net.runelite.api.SpritePixels;
import net.runelite.api.events.PostHealthBarConfig;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jd")
public class HealthBarDefinition extends ListNode implements HealthBarConfig {

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "Lob;"
    )
    public static Archive archive;
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "Lob;"
    )
    public static Archive spriteArchive;
    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "Lms;"
    )
    public static LinkedCache cache;
    @ObfuscatedName("au")
    @ObfuscatedSignature(
            signature = "Lms;"
    )
    static LinkedCache spriteCache;
    @ObfuscatedGetter(
            intValue = -851216971
    )
    @ObfuscatedName("ax")
    public int offset;
    @ObfuscatedName("ac")
    public int fillColor;
    @ObfuscatedGetter(
            intValue = -2064145223
    )
    @ObfuscatedName("ad")
    public int opcode11Value;
    @ObfuscatedGetter(
            intValue = 1673217933
    )
    @ObfuscatedName("ae")
    public int alpha;
    @ObfuscatedGetter(
            intValue = 688865425
    )
    @ObfuscatedName("af")
    public int padding;
    @ObfuscatedGetter(
            intValue = -867628607
    )
    @ObfuscatedName("aj")
    int frontSpriteId;
    @ObfuscatedName("al")
    public int frontColor;
    @ObfuscatedGetter(
            intValue = -166090071
    )
    @ObfuscatedName("aq")
    public int scale;
    @ObfuscatedGetter(
            intValue = 1351518351
    )
    @ObfuscatedName("as")
    int backSpriteId;
    @ObfuscatedGetter(
            intValue = 103222675
    )
    @ObfuscatedName("aw")
    public int width;

    static {
        // Both caches hold up to 64 entries each; spriteCache is static, so two definitions that
        // use the same sprite id get the same sprite object.
        cache = new LinkedCache(64);
        spriteCache = new LinkedCache(64);
    }

    /**
     * These defaults stand until an opcode overwrites them; sprite ids of -1 make both sprite
     * getters return null.
     */
    public HealthBarDefinition() {
        this.fillColor = 1091515253;
        this.opcode11Value = -1;
        this.alpha = 255;
        this.padding = 0;
        this.frontSpriteId = -1;
        this.frontColor = 88225350;
        this.scale = 1;
        this.backSpriteId = -1;
        this.width = 30;
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "(Lvg;B)V",
            garbageValue = "-53"
    )
    public void decode(Buffer3 buffer, byte garbageValue) {
        // Each pass reads one opcode byte and then that opcode's data, so the stream must end with
        // a 0. The -69 passed on is negative, so decodeStatic reads opcodes 3 and 14 as well.
        while(true) {
            int opcode = Buffer3.readUnsignedByte(buffer, -2126241643);
            if(opcode == 0) {
                // Posting only at the terminating 0 means listeners never see a half-read
                // definition.
                this.postEvent(buffer);
                return;
            }

            decodeStatic(this, buffer, opcode, (byte)-69);
        }
    }

    @ObfuscatedName("ae")
    @ObfuscatedSignature(
            signature = "()Lvc;"
    )
    public IndexedSprite getFrontSprite() {
        return this.loadFrontSprite(-1318116938);
    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "(I)Lvc;"
    )
    public IndexedSprite loadBackSprite(int garbageValue) {
        // A negative id means the bar has no back sprite; nothing is looked up.
        if(this.backSpriteId < 0) {
            return null;
        } else {
            IndexedSprite sprite = (IndexedSprite)LinkedCache.get(spriteCache, (long)this.backSpriteId);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SoundOptions.loadIndexedSprite(spriteArchive, this.backSpriteId, 0, 2112714249);
                if(sprite != null) {
                    // Only a sprite that loaded is cached, so a failed load is tried again on the
                    // next call instead of being remembered as null.
                    spriteCache.add(sprite, (long)this.backSpriteId);
                }

                return sprite;
            }
        }
    }

    @ObfuscatedName("au")
    @ObfuscatedSignature(
            signature = "(I)Lvc;",
            garbageValue = "-1318116938"
    )
    public IndexedSprite loadFrontSprite(int garbageValue) {
        // Same scheme as the back sprite: a negative id gives null, then the shared cache is
        // checked by id before spriteArchive is read.
        if(this.frontSpriteId < 0) {
            return null;
        } else {
            IndexedSprite sprite = (IndexedSprite)LinkedCache.get(spriteCache, (long)this.frontSpriteId);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SoundOptions.loadIndexedSprite(spriteArchive, this.frontSpriteId, 0, -755032740);
                if(sprite != null) {
                    spriteCache.add(sprite, (long)this.frontSpriteId);
                }

                return sprite;
            }
        }
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(Lvg;IB)V"
    )
    void decodeField(Buffer3 buffer, int opcode, byte garbageValue) {
        // Reads one opcode's value straight into the fields. Opcodes 3 and 14 read nothing and
        // return when the last argument is zero or positive, and any opcode not listed reads no
        // bytes.
        if(opcode == 1) {
            buffer.skipByte(-1516695563);
        } else if(opcode == 2) {
            this.frontColor = Buffer3.readUnsignedByte(buffer, -1088357905) * 122181515;
        } else if(opcode == 3) {
            if(garbageValue >= 0) {
                return;
            }

            this.frontColor = Buffer3.readUnsignedByte(buffer, -697444383) * 2103399237;
        } else if(opcode == 4) {
            this.offset = 0;
        } else if(opcode == 5) {
            this.opcode11Value = buffer.readSmart(-1674350546) * 716424633;
        } else if(opcode == 6) {
            Buffer3.readUnsignedByte(buffer, -161534595);
        } else if(opcode == 7) {
            this.frontSpriteId = buffer.readOptionalInt(-142309000);
        } else if(opcode == 8) {
            this.backSpriteId = buffer.readOptionalShort(-784675476);
        } else if(opcode == 11) {
            this.frontColor = buffer.readInt(-2023657727) * -1062919799;
        } else if(opcode == 14) {
            if(garbageValue >= 0) {
                return;
            }

            this.fillColor = Buffer3.readUnsignedByte(buffer, -1503769899) * 330766491;
        } else if(opcode == 15) {
            this.offset = Buffer3.readUnsignedByte(buffer, -547275880) * -1039305499;
        }

    }

    @ObfuscatedName("dq")
    @ObfuscatedSignature(
            signature = "()Lvc;"
    )
    public IndexedSprite getBackSprite() {
        // Returns the same sprite as loadBackSprite: both check the shared cache by backSpriteId
        // and load from spriteArchive on a miss.
        return getBackSpriteOf(this, -1525806621);
    }

    @ObfuscatedName("lq")
    @ObfuscatedSignature(
            signature = "(Lvg;)V"
    )
    public void postEvent(Buffer3 buffer) {
        // The buffer argument is not read; the event carries only this definition.
        PostHealthBarConfig event = new PostHealthBarConfig();
        event.setHealthBarConfig(this);
        AnimatedObject.gameClient.getCallbacks().post(event);
    }

    @ObfuscatedName("oe")
    public int getWidth() {
        return this.width;
    }

    @Override
    public SpritePixels getHealthBarFrontSprite() {
        return this.getFrontSprite();
    }

    @Override
    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public int getHealthBarFrontSpriteId() {
        return this.frontSpriteId;
    }

    @Override
    public SpritePixels getHealthBarBackSprite() {
        return this.getBackSprite();
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "(II)Lki;",
            garbageValue = "1940291784"
    )
    public static ColorAnimation getCachedDefinition(int id, int garbageValue) {
        // ColorAnimation definitions have their own cache, keyed by id.
        ColorAnimation definition = (ColorAnimation)LinkedCache.get(ColorAnimation.colorCache, (long)id);
        if(definition != null) {
            return definition;
        } else {
            // The bytes are fetched from group 4 at this id. When none come back, a default
            // definition still gets its transition applied and is cached, so a missing id is not
            // fetched again.
            byte[] bs = ColorAnimation.streamLoader.fetch(4, id, -741780499);
            definition = new ColorAnimation();
            if(bs != null) {
                definition.decode(new Buffer3(bs), id, -1118351165);
            }

            ColorAnimation.applyTransition(definition, (byte)3);
            ColorAnimation.colorCache.add(definition, (long)id);
            return definition;
        }
    }

    @ObfuscatedName("af")
    @ObfuscatedSignature(
            signature = "(Ljd;I)Lvc;"
    )
    public static IndexedSprite getBackSpriteOf(HealthBarDefinition definition, int garbageValue) {
        if(definition == null) {
            return definition.loadBackSprite(garbageValue);
        } else if(definition.backSpriteId < 0) {
            return null;
        } else {
            IndexedSprite sprite = (IndexedSprite)LinkedCache.get(spriteCache, (long)definition.backSpriteId);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SoundOptions.loadIndexedSprite(spriteArchive, definition.backSpriteId, 0, 2112714249);
                if(sprite != null) {
                    spriteCache.add(sprite, (long)definition.backSpriteId);
                }

                return sprite;
            }
        }
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(I)Ljava/security/SecureRandom;",
            garbageValue = "-1405993674"
    )
    static SecureRandom createRandom(int garbageValue) {
        // The single nextInt makes the generator seed itself now rather than on its first later
        // use.
        SecureRandom random = new SecureRandom();
        random.nextInt();
        return random;
    }

    @ObfuscatedName("pv")
    @ObfuscatedSignature(
            signature = "(B)V",
            garbageValue = "16"
    )
    static void pruneHiddenEntries(byte garbageValue) {
        // Every id whose loader lookup returns non-null is removed, loaded or not. Only ids with
        // no loader stay. Example: for [a, b] where only a has a loader, a is removed, i drops
        // back to 0, and b is checked next and kept.
        for(int i = 0; i < client.pendingModelIds.size(); ++i) {
            AsyncModelLoader loader = IndexedCache.getCachedDefinition((Integer)client.pendingModelIds.get(i), 1509204341);
            if((loader == null?2:(!loader.isLoaded(1894170870)?1:0)) != 2) {
                client.pendingModelIds.remove(i);
                // After a removal the next id moves into slot i, so stepping i back makes sure
                // that id is not skipped.
                --i;
            }
        }

    }

    @ObfuscatedName("vn")
    @ObfuscatedSignature(
            signature = "(Ljd;Lvg;IB)V"
    )
    public static void decodeStatic(HealthBarDefinition definition, Buffer3 buffer, int opcode, byte garbageValue) {
        if(definition == null) {
            definition.decodeField(buffer, opcode, garbageValue);
        }

        // Opcode 1 skips a two-byte value. Opcode 6 reads a byte and discards it. Any opcode not
        // listed here reads no bytes, so the next byte is taken as an opcode.
        if(opcode == 1) {
            buffer.readUnsignedShort(-1516695563);
        } else if(opcode == 2) {
            definition.fillColor = Buffer3.readUnsignedByte(buffer, -1088357905) * 122181515;
        } else if(opcode == 3) {
            // decode always passes a negative value, so this return is only taken when a caller
            // passes zero or more; opcode 14 follows the same rule.
            if(garbageValue >= 0) {
                return;
            }

            definition.alpha = Buffer3.readUnsignedByte(buffer, -697444383);
        } else if(opcode == 4) {
            // Opcode 4 clears the same field that opcode 11 sets, so whichever of the two comes
            // later in the stream wins.
            definition.opcode11Value = 0;
        } else if(opcode == 5) {
            definition.frontColor = buffer.readUnsignedShort(-1674350546) * 921610497;
        } else if(opcode == 6) {
            Buffer3.readUnsignedByte(buffer, -161534595);
        } else if(opcode == 7) {
            // Both sprite ids are read as signed shorts, so a stored value can come out negative,
            // which the getters treat as no sprite.
            definition.frontSpriteId = buffer.readShort(-142309000);
        } else if(opcode == 8) {
            definition.backSpriteId = buffer.readShort(-784675476);
        } else if(opcode == 11) {
            definition.opcode11Value = buffer.readUnsignedShort(-2023657727);
        } else if(opcode == 14) {
            if(garbageValue >= 0) {
                return;
            }

            definition.width = Buffer3.readUnsignedByte(buffer, -1503769899);
        } else if(opcode == 15) {
            definition.padding = Buffer3.readUnsignedByte(buffer, -547275880);
        }

    }
}
