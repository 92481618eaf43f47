// Stand-in for the net.runelite.mapping annotation that records a method's obfuscated signature.
package net.runelite.mapping;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObfuscatedSignature {
  String signature() default "";

  String garbageValue() default "";
}
