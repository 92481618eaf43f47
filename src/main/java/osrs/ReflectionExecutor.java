/*
 * Answers one queued reflection request per call by writing a result record into the packet
 * buffer. It polls the next ClientConfig from Client2.configQueue, writes its version, then for
 * each entry writes either the error byte already recorded for it or the outcome of reading,
 * setting or inspecting a static field, or invoking or inspecting a static method. Successful
 * reads add a payload after a zero status byte, and each caught exception becomes its own negative
 * status byte. After the loop the buffer offset is set to the value it had before the version was
 * written, and the config is released.
 */
package osrs;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;
import net.runelite.rs.Reflection;

@ObfuscatedName("je")
public class ReflectionExecutor {

    @ObfuscatedName("aw")
    @ObfuscatedSignature(
            signature = "Lnq;"
    )
    static Widget2 holder;
    @ObfuscatedName("ab")
    public static Applet applet;

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(Lvs;S)V",
            garbageValue = "334"
    )
    public static void executeReflection(PacketBuffer packetBuffer, short garbageValue) {
        // poll yields null when the queue is empty, so a call with nothing queued writes nothing
        // and leaves the offset untouched.
        ClientConfig config = (ClientConfig)Client2.configQueue.poll();
        if(config != null) {
            // Captured before any write; the same value is passed to setPosition once every entry
            // is written.
            int resetPosition = packetBuffer.offset;

            packetBuffer.writeInt(config.version, (byte)47);

            for(int i = 0; i < config.count; ++i) {
                // A nonzero error recorded for this entry is sent on its own, so its kind is never
                // examined and no reflection call is made.
                if(config.errors[i] != 0) {
                    packetBuffer.writeByte(config.errors[i], (byte)81);
                } else {
                    try {
                        // Kinds: 0 sends 0 then the static int field's value, 1 stores values[i]
                        // into that field and sends 0, 2 sends 0 then the field's modifier bits, 3
                        // invokes a method, 4 sends 0 then the method's modifier bits; any other
                        // kind writes nothing for the entry.
                        int con = config.kinds[i];
                        if(con == 0) {
                            int v = Reflection.getInt(config.fields[i], null);
                            packetBuffer.writeByte(0, (byte)110);
                            packetBuffer.writeInt(v, (byte)84);
                        } else if(con == 1) {
                            Reflection.setInt(config.fields[i], null, config.values[i]);
                            packetBuffer.writeByte(0, (byte)29);
                        } else if(con == 2) {
                            int m = config.fields[i].getModifiers();
                            packetBuffer.writeByte(0, (byte)123);
                            packetBuffer.writeInt(m, (byte)36);
                        }

                        // A separate if rather than else-if, but kinds 0 to 2 never equal 3 or 4,
                        // so at most one branch runs per entry.
                        if(con == 3) {
                            Method method = config.methods[i];
                            byte[][] buffers = config.data[i];
                            // Each argument arrives as its own Java-serialized byte array and is
                            // deserialized in order; a failure here stops the entry before the
                            // invoke and is reported by one of the stream-related catch clauses.
                            Object[] params = new Object[buffers.length];

                            for(int k = 0; k < buffers.length; ++k) {
                                params[k] = (new ObjectInputStream(new ByteArrayInputStream(buffers[k]))).readObject();
                            }

                            // The null receiver makes this a static call. The result is tagged 0
                            // for null, 1 for any Number sent as a long (an Integer 5 gives tag 1
                            // then 5 as a long), 2 for a String, and 4 with no payload for any
                            // other type.
                            Object ret = Reflection.invoke(method, null, params);
                            if(ret == null) {
                                packetBuffer.writeByte(0, (byte)43);
                            } else if(ret instanceof Number) {
                                packetBuffer.writeByte(1, (byte)86);
                                Buffer3.writeLong(packetBuffer, ((Number)ret).longValue());
                            } else if(ret instanceof String) {
                                packetBuffer.writeByte(2, (byte)30);
                                packetBuffer.writeString((String)ret, -1628665204);
                            } else {
                                packetBuffer.writeByte(4, (byte)110);
                            }
                        } else if(con == 4) {
                            int mod = config.methods[i].getModifiers();
                            packetBuffer.writeByte(0, (byte)121);
                            packetBuffer.writeInt(mod, (byte)53);
                        }
                    } catch (ClassNotFoundException e) {
                        // The order of the clauses is required: InvalidClassException,
                        // StreamCorruptedException and OptionalDataException extend IOException,
                        // and every listed type extends Throwable, so the compiler rejects a
                        // subclass clause placed after its superclass.
                        packetBuffer.writeByte(-10, (byte) 85);
                    } catch (InvalidClassException e) {
                        packetBuffer.writeByte(-11, (byte) 88);
                    } catch (StreamCorruptedException e) {
                        packetBuffer.writeByte(-12, (byte) 106);
                    } catch (OptionalDataException e) {
                        packetBuffer.writeByte(-13, (byte) 61);
                    } catch (IllegalAccessException e) {
                        packetBuffer.writeByte(-14, (byte) 110);
                    } catch (IllegalArgumentException e) {
                        packetBuffer.writeByte(-15, (byte) 42);
                    } catch (InvocationTargetException e) {
                        packetBuffer.writeByte(-16, (byte) 126);
                    } catch (SecurityException e) {
                        packetBuffer.writeByte(-17, (byte) 80);
                    } catch (IOException e) {
                        packetBuffer.writeByte(-18, (byte) 126);
                    } catch (NullPointerException e) {
                        packetBuffer.writeByte(-19, (byte) 85);
                    } catch (Exception e) {
                        // Catches any remaining exception type not listed above, while the
                        // Throwable clause below takes Errors, so every entry still writes exactly
                        // one status byte.
                        packetBuffer.writeByte(-20, (byte) 21);
                    } catch (Throwable e) {
                        packetBuffer.writeByte(-21, (byte) 37);
                    }
                }
            }

            packetBuffer.setPosition(resetPosition, -2093132011);
            config.release();
        }
    }

    @ObfuscatedName("of")
    @ObfuscatedSignature(
            signature = "(Lnq;I)Z",
            garbageValue = "235732454"
    )
    static boolean hasFlag(Widget2 widget, int garbageValue) {
        // A null widget makes this throw NullPointerException.
        return widget.flagged;
    }
}
