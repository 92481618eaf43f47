/*
 * Holds per-channel mixing state: source data, a SoundHandle stream, envelope, filter, counters
 * and the fractional position used by ResampledAudioStream. Static helpers drop a channel's
 * references and queue a positioned sound effect into the client's parallel sound arrays.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("no")
public class SoundChannel2 extends Node2 {

    @ObfuscatedGetter(
            intValue = 672828565
    )
    @ObfuscatedName("al")
    int phase;
    @ObfuscatedName("am")
    int loopStart;
    @ObfuscatedSignature(signature = "Lbq;")
    @ObfuscatedName("an")
    DataStore sourceData;
    @ObfuscatedGetter(
            intValue = -1931338823
    )
    @ObfuscatedName("ac")
    int rateNumerator;
    @ObfuscatedGetter(
            intValue = -1785827303
    )
    @ObfuscatedName("ax")
    int sampleFrames;
    /**
     * Samples left in this channel before the mixer calls tryMix again; the mixer decrements it as
     * it renders or skips.
     */
    @ObfuscatedName("av")
    int remaining;
    @ObfuscatedGetter(
            intValue = 132730433
    )
    @ObfuscatedName("ab")
    int typeId;
    @ObfuscatedGetter(
            intValue = 1290670467
    )
    @ObfuscatedName("aa")
    int pitchBase;
    @ObfuscatedName("ae")
    int volumeLevel;
    @ObfuscatedSignature(signature = "Lmk;")
    @ObfuscatedName("au")
    SoundFilter filter;
    @ObfuscatedGetter(
            intValue = -30834329
    )
    @ObfuscatedName("aq")
    int delay;
    @ObfuscatedName("ao")
    int envelopeIndex;
    @ObfuscatedSignature(signature = "Lma;")
    @ObfuscatedName("ay")
    SoundEnvelope envelope;
    @ObfuscatedGetter(
            intValue = 963812853
    )
    @ObfuscatedName("as")
    int startOffset;
    @ObfuscatedGetter(
            intValue = -1580281925
    )
    @ObfuscatedName("aw")
    int fadeOffset;
    @ObfuscatedGetter(
            intValue = -1898545899
    )
    @ObfuscatedName("af")
    int loopLength;
    @ObfuscatedGetter(
            intValue = -1790268709
    )
    @ObfuscatedName("ad")
    int maxSamples;
    @ObfuscatedGetter(
            intValue = -1931338823
    )
    @ObfuscatedName("ah")
    int totalLength;
    @ObfuscatedSignature(signature = "Lbs;")
    @ObfuscatedName("ag")
    SoundHandle stream;
    @ObfuscatedName("aj")
    int tickCount;
    /**
     * Sub-sample position that the mixer keeps within 20 bits; going past 1048575 makes it
     * recreate stream.
     */
    @ObfuscatedName("ap")
    int fractionalPos;

    SoundChannel2() {
    }

    /**
     * Drops envelope, source data, filter and stream; numeric fields keep their values.
     */
    @ObfuscatedName("ab")
    void clearReferences(byte garbage) {
        this.envelope = null;
        this.sourceData = null;
        this.filter = null;
        this.stream = null;
    }

    @ObfuscatedName("yx")
    @ObfuscatedSignature(signature = "(Lno;B)V")
    public static void resetChannel(SoundChannel2 channel, byte garbage) {
        if (channel == null) {
            channel.clearReferences(garbage);
        } else {
            channel.envelope = null;
            channel.sourceData = null;
            channel.filter = null;
            channel.stream = null;
        }
    }

    @ObfuscatedName("iy")
    @ObfuscatedSignature(
            signature = "(Ljt;IIZI)V",
            garbageValue = "-2125897796"
    )
    static void queueSoundEffect(CharClass sound, int x, int y, boolean force, int garbage) {
        // A null sound queues nothing, and a sound id of 0 is queued only when force is true,
        // stored as plain 0 without position.
        if (sound != null) {
            if (sound.soundId == 0) {
                if (!force) {
                    return;
                }

                client.soundIds[client.soundCount] = 0;
            } else {
                // Coordinates become tiles by subtracting 64 and dividing by 128, so x 6464 gives
                // tile 50; tile x 50, tile y 40 and id 7 pack to 3276800 + 10240 + 7 = 3287047.
                int tileX = (x - 64) / 128;
                int tileY = (y - 64) / 128;
                // packs tile x, tile y and sound id into one value
                client.soundIds[client.soundCount] = (tileY << 8) + sound.soundId + (tileX << 16);
            }

            // Every sound array is indexed by soundCount, so all fields of the slot are written
            // before it is incremented; pitch and buffer are always reset.
            client.soundDelays[client.soundCount] = sound.delay;
            client.soundVolumes[client.soundCount] = sound.volume;
            client.soundPitches[client.soundCount] = 0;
            client.soundBuffers[client.soundCount] = null;
            client.soundRadii[client.soundCount] = sound.radius;
            ++client.soundCount;
            // Sounds are flushed after every queued effect.
            client.flushSounds(-1);
        }

    }
}
