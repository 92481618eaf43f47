// Stand-in for the net.runelite.mapping annotation that records a member's obfuscated name.
package net.runelite.mapping;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObfuscatedName {
  String value();
}
