// Stand-in for the net.runelite.mapping annotation that records a field's getter multiplier.
package net.runelite.mapping;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObfuscatedGetter {
  int intValue() default 0;

  long longValue() default 0L;
}
