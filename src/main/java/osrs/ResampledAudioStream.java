/*
 * Mixes a queue of SoundChannel2 entries as one AudioStream: renderInto and skipSamples first
 * advance a buffer of left-over handles, then walk each unmuted channel, splitting the request
 * where the channel's remaining count runs out and repeating until the engine's tryMix returns
 * true. For channel types with flag bit 4 and a negative fadeOffset, a 20-bit fractional position
 * tracks loop wraps; on each wrap the SoundHandle is recreated, and when rendering, the old handle
 * keeps playing and is added to the buffer if it reports complete.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ni")
public class ResampledAudioStream extends AudioStream {

    /**
     * Rendered or skipped before any channel on every call, so handles added during a wrap keep
     * sounding on later calls.
     */
    @ObfuscatedName("an")
    @ObfuscatedSignature(signature = "Lbr;")
    AudioBuffer sampleBuffer;
    /**
     * Iteration uses the list's own cursor, so firstStream and both mixing loops move the same
     * position.
     */
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "Lpr;")
    CircularNodeList streamQueue;
    @ObfuscatedName("ab")
    @ObfuscatedSignature(signature = "Lmr;")
    AudioSystem engine;

    @ObfuscatedSignature(signature = "(Lmr;)V")
    ResampledAudioStream(AudioSystem engine) {
        this.sampleBuffer = new AudioBuffer();
        this.streamQueue = new CircularNodeList();
        this.engine = engine;
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "(Lno;[IIIIB)V",
            garbageValue = "15"
    )
    void renderChannel(SoundChannel2 channel, int[] samples, int offset, int length, int end, byte garbage) {
        if ((this.engine.flags[channel.typeId] & 4) != 0 && channel.fadeOffset < 0) {
            // step is the integer quotient of the channel type's sample rate by the output rate.
            int step = this.engine.sampleRates[channel.typeId] / AudioConfig.outputRate;

            while (true) {
                // samples left until the 20-bit fractional position wraps
                int untilWrap = (1048575 + step - channel.fractionalPos * 1425788947) / step;
                // Example: step 4096 and position 1044480 give (1048575 + 4096 - 1044480) / 4096 =
                // 1, so a request of 10 samples renders one sample before wrapping; if the wrap
                // lies beyond the request, only the position advances and the stream renders once
                // after the loop.
                if (untilWrap > length) {
                    channel.fractionalPos += length * step * 798521883;
                    break;
                }

                channel.stream.renderInto(samples, offset, untilWrap);
                offset += untilWrap;
                length -= untilWrap;
                // Subtracting 1048576 keeps the position inside the 20-bit range after the wrap.
                channel.fractionalPos += (untilWrap * step - 1048576) * 798521883;
                // The fade lasts a hundredth of a second of output but at most 262144 / step
                // samples; output 22050 gives 220, and step 2048 caps it at 128.
                int fadeSamples = AudioConfig.outputRate / 100;
                int maxFade = 262144 / step;
                if (maxFade < fadeSamples) {
                    fadeSamples = maxFade;
                }

                // restart the sound and let the previous handle fade out
                SoundHandle previous = channel.stream;
                // Mode 0 keeps the old loop end; other modes restart with loop end 0, refresh the
                // envelope and set loop bounds from the fade length to the old loop end.
                if (this.engine.modes[channel.typeId] == 0) {
                    channel.stream = SoundHandle.createHandle(channel.sourceData, previous.getPosition(), previous.getLoopEnd(), previous.getLength());
                } else {
                    channel.stream = SoundHandle.createHandle(channel.sourceData, previous.getPosition(), 0, previous.getLength());
                    AudioSystem.updateEnvelope(this.engine, channel, channel.envelope.levels[channel.envelopeIndex * 1662510391] < 0, 197847946);
                    channel.stream.setLoopBounds(fadeSamples, previous.getLoopEnd());
                }

                // A negative level at the current envelope index sets the new handle's loop count
                // to -1.
                if (channel.envelope.levels[channel.envelopeIndex * 1662510391] < 0) {
                    channel.stream.setLoopCount(-1);
                }

                // The old handle skips the fade length and then renders to end, the end of the
                // whole request rather than this segment, so its tail overlaps the restarted
                // sound.
                previous.skip(fadeSamples);
                previous.renderInto(samples, offset, end - offset);
                if (previous.isComplete()) {
                    this.sampleBuffer.enqueue(previous);
                }
            }
        }

        // Channels without the flag, and whatever is left after the last wrap, render straight
        // from the current stream.
        channel.stream.renderInto(samples, offset, length);
    }

    /**
     * Advances the shared cursor past channels whose stream is null and returns the first stream
     * found, or null when the list runs out.
     */
    @Override
    @ObfuscatedName("am")
    @ObfuscatedSignature(signature = "()Lbb;")
    protected AudioStream firstStream() {
        SoundChannel2 channel;
        do {
            channel = (SoundChannel2)this.streamQueue.advanceCursor();
            if (channel == null) {
                return null;
            }
        } while (channel.stream == null);

        return channel.stream;
    }

    @Override
    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature = "()Lbb;")
    protected AudioStream peekStream() {
        SoundChannel2 channel = (SoundChannel2)this.streamQueue.peekFirstNode();
        if (channel == null) {
            return null;
        } else {
            // When the head has no stream, firstStream moves the cursor on to find one.
            return channel.stream != null ? channel.stream : this.firstStream();
        }
    }

    /**
     * Keeps channel state in step with renderInto without producing output, passing null samples
     * to tryMix.
     */
    @Override
    @ObfuscatedName("aq")
    protected void skipSamples(int count) {
        this.sampleBuffer.skipSamples(count);

        for(SoundChannel2 channel = (SoundChannel2)this.streamQueue.peekFirstNode(); channel != null; channel = (SoundChannel2)this.streamQueue.advanceCursor()) {
            if (!AudioSystem.isMuted(this.engine, channel, 2068887385)) {
                int left = count;

                do {
                    // The count is split where the channel's remaining samples run out: with
                    // remaining 100 and count 250, 100 are skipped and tryMix is offered the other
                    // 150.
                    if (left <= channel.remaining * -458933961) {
                        this.advanceChannel(channel, left, 33989583);
                        channel.remaining -= left * -1905144697;
                        break;
                    }

                    this.advanceChannel(channel, channel.remaining * -458933961, 2030918255);
                    left -= channel.remaining * -458933961;
                } while (!this.engine.tryMix(channel, null, 0, left, (byte)97));
            }
        }

    }

    /**
     * Skip counterpart of renderChannel: the position advances by count * step modulo 2^20, and if
     * the wrap falls within count the handle is recreated and only the samples past the wrap are
     * skipped on it.
     */
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(Lno;II)V",
            garbageValue = "2030918255"
    )
    void advanceChannel(SoundChannel2 channel, int count, int garbage) {
        if ((this.engine.flags[channel.typeId] & 4) != 0 && channel.fadeOffset < 0) {
            int step = this.engine.sampleRates[channel.typeId] / AudioConfig.outputRate;
            int untilWrap = (step + 1048575 - channel.fractionalPos * 1425788947) / step;
            channel.fractionalPos = (step * count + channel.fractionalPos * 1425788947 & 1048575) * 798521883;
            if (untilWrap <= count) {
                if (this.engine.modes[channel.typeId] == 0) {
                    channel.stream = SoundHandle.createHandle(channel.sourceData, channel.stream.getPosition(), channel.stream.getLoopEnd(), channel.stream.getLength());
                } else {
                    channel.stream = SoundHandle.createHandle(channel.sourceData, channel.stream.getPosition(), 0, channel.stream.getLength());
                    AudioSystem.updateEnvelope(this.engine, channel, channel.envelope.levels[channel.envelopeIndex * 1662510391] < 0, -1310593926);
                }

                if (channel.envelope.levels[channel.envelopeIndex * 1662510391] < 0) {
                    channel.stream.setLoopCount(-1);
                }

                // After a wrap the skip becomes the wrapped position divided by step, so position
                // 8192 with step 4096 leaves 2 samples.
                count = channel.fractionalPos * 1425788947 / step;
            }
        }

        channel.stream.skipSamples(count);
    }

    @Override
    @ObfuscatedName("bg")
    protected void renderInto(int[] samples, int offset, int length) {
        this.sampleBuffer.renderInto(samples, offset, length);

        for(SoundChannel2 channel = (SoundChannel2)this.streamQueue.peekFirstNode(); channel != null; channel = (SoundChannel2)this.streamQueue.advanceCursor()) {
            if (!AudioSystem.isMuted(this.engine, channel, -699395255)) {
                int position = offset;
                int left = length;

                do {
                    if (left <= channel.remaining * -458933961) {
                        // position + left marks the end of the whole request, which renderChannel
                        // passes to the handle that keeps playing after a wrap.
                        this.renderChannel(channel, samples, position, left, position + left, (byte)98);
                        channel.remaining -= left * -1905144697;
                        break;
                    }

                    this.renderChannel(channel, samples, position, channel.remaining * -458933961, position + left, (byte)15);
                    position += channel.remaining * -458933961;
                    left -= channel.remaining * -458933961;
                } while (!this.engine.tryMix(channel, samples, position, left, (byte)112));
            }
        }

    }

    @Override
    @ObfuscatedName("bx")
    protected int getDelay() {
        return 0;
    }

}
