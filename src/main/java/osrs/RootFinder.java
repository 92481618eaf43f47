/*
 * Finds the real roots of a polynomial within a range, and separately updates the camera each time
 * updateCamera runs. findRoots scales the coefficients by their absolute sum, drops negligible
 * leading terms and solves a linear case directly. For higher degrees it calls itself on the
 * derivative, so the critical points split the range into pieces where the polynomial is monotone,
 * and each piece with a sign change is narrowed with Brent's method. updateCamera reads client
 * flags and writes position and orientation into static fields of other classes. The four static
 * instances are created once in the static initializer and are not read by these methods.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pn")
public class RootFinder {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lpn;"
   )
   static final RootFinder firstInstance;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lpn;"
   )
   static final RootFinder secondInstance;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lpn;"
   )
   static final RootFinder thirdInstance;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpn;"
   )
   static final RootFinder fourthInstance;

   RootFinder() {
   }

   static {
      firstInstance = new RootFinder();
      secondInstance = new RootFinder();
      thirdInstance = new RootFinder();
      fourthInstance = new RootFinder();
   }

   /**
    * Finds the real roots of a polynomial between the given bounds and stores them in {@code roots}.
    * Returns the number of roots found, or -1 if the polynomial is too small to solve.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-732544317",
      signature = "([FIFZFZ[FI)I"
   )
   public static int findRoots(float[] coefficients, int degree, float lowerBound, boolean includeLower, float upperBound, boolean includeUpper, float[] roots, int unused) {
      // Number of entries of roots filled so far; callers should read only that many, since
      // roots[0] is written even when the linear case rejects its root.
      int rootCount = 0;
      float magnitudeSum = 0.0F;

      // coefficients[index] is the coefficient of x^index and must have at least degree + 1
      // entries. Example: 2x² − 3x + 1 is {1, -3, 2}, giving magnitudeSum 6.
      for(int index = 0; index <= degree; ++index) {
         magnitudeSum += Math.abs(coefficients[index]);
      }

      // The tolerance grows with the size of the bounds and with the degree. Example: bounds 0 and
      // 1 with degree 2 give 3 × ChatHelper.rootTolerance.
      float tolerance = (Math.abs(lowerBound) + Math.abs(upperBound)) * (float)(degree + 1) * ChatHelper.rootTolerance;
      // A polynomial whose coefficients are all this small is treated as zero everywhere, so no
      // finite root set is reported; the recursive call below turns -1 into zero roots.
      if (magnitudeSum <= tolerance) {
         return -1;
      } else {
         float[] normalized = new float[degree + 1];

         for(int index = 0; index <= degree; ++index) {
            // After this the absolute values sum to 1, so the tolerance means the same for any
            // scale. Example: {1, -3, 2} becomes about {0.167, -0.5, 0.333}.
            normalized[index] = (1.0F / magnitudeSum) * coefficients[index];
         }

         // A leading coefficient below the tolerance would give huge or spurious roots, so the
         // effective degree is lowered until the top term matters.
         while(Math.abs(normalized[degree]) < tolerance) {
            --degree;
         }

         // What is left is a nonzero constant, which has no roots.
         if (degree == 0) {
            return 0;
         } else {
            if (degree == 1) {
               float root = -normalized[0] / normalized[1];
               roots[0] = root;
               // An inclusive bound accepts a root up to tolerance outside it; an exclusive bound
               // needs the root at least tolerance inside.
               boolean aboveLower = includeLower ? lowerBound < tolerance + root : lowerBound < root - tolerance;
               boolean belowUpper = includeUpper ? upperBound > root - tolerance : upperBound > tolerance + root;
               if (aboveLower && belowUpper) {
                  rootCount = 1;
               }

               if (rootCount > 0) {
                  // A root accepted just outside an inclusive bound is moved onto that bound, so
                  // no stored root lies outside the range.
                  if (includeLower && root < lowerBound) {
                     roots[0] = lowerBound;
                  } else if (includeUpper && root > upperBound) {
                     roots[0] = upperBound;
                  }
               }

               return rootCount;
            } else {
               // Its coefficients and degree fields are what the Brent search below evaluates.
               ObjectDef polynomial = new ObjectDef(normalized, degree);
               float[] derivative = new float[degree + 1];

               // The derivative of c·x^power is power·c·x^(power-1). Example: {0.167, -0.5, 0.333}
               // gives {-0.5, 0.667}, whose root is 0.75.
               for(int power = 1; power <= degree; ++power) {
                  derivative[power - 1] = (float)power * normalized[power];
               }

               // the critical points split the range into intervals holding at most one root each
               float[] criticalPoints = new float[derivative.length];
               // Exclusive bounds keep the critical points strictly inside the range, and they
               // come back ascending because each level scans its intervals from left to right.
               int criticalCount = findRoots(derivative, degree - 1, lowerBound, false, upperBound, false, criticalPoints, -732544317);
               // The derivative is negligible over the range, so no roots are reported.
               if (criticalCount == -1) {
                  return 0;
               } else {
                  float intervalStart = 0.0F;
                  float intervalStartValue = 0.0F;
                  // set when the previous interval ended on a root that was already recorded
                  boolean previousEndWasRoot = false;

                  // criticalCount critical points give criticalCount + 1 intervals. Example: one
                  // critical point 0.75 on [0, 1] gives [0, 0.75] and [0.75, 1].
                  for(int index = 0; index <= criticalCount; ++index) {
                     // A polynomial of this degree has at most degree roots, so the scan stops
                     // once the count goes past that.
                     if (rootCount > degree) {
                        return rootCount;
                     }

                     if (index == 0) {
                        intervalStartValue = SoundChannel.evaluatePolynomial(normalized, degree, lowerBound, (byte)23);
                        // The lower bound can only be recorded here, as each later interval checks
                        // just its end point.
                        if (Math.abs(intervalStartValue) <= tolerance && includeLower) {
                           roots[rootCount++] = lowerBound;
                        }

                        intervalStart = lowerBound;
                     }

                     float intervalEnd;
                     // The last interval ends at upperBound and clears the flag so the upper end
                     // is always examined.
                     if (criticalCount == index) {
                        intervalEnd = upperBound;
                        previousEndWasRoot = false;
                     } else {
                        intervalEnd = criticalPoints[index];
                     }

                     float intervalEndValue = SoundChannel.evaluatePolynomial(normalized, degree, intervalEnd, (byte)-4);
                     boolean endIsRoot = false;
                     // If the start of this interval was just recorded as a root, the polynomial
                     // is strictly monotone here and cannot vanish again, so the whole interval is
                     // skipped.
                     if (!previousEndWasRoot) {
                        if (Math.abs(intervalEndValue) < tolerance) {
                           // The upper bound is recorded only when includeUpper is set; critical
                           // points inside the range are always recorded.
                           if (index != criticalCount || includeUpper) {
                              roots[rootCount++] = intervalEnd;
                              endIsRoot = true;
                           }
                        } else if (intervalStartValue < 0.0F && intervalEndValue > 0.0F || intervalStartValue > 0.0F && intervalEndValue < 0.0F) {
                           float startValue = SoundChannel.evaluatePolynomial(polynomial.coefficients, polynomial.degree, intervalStart, (byte)26);
                           // The ends are rechecked against the plain ChatHelper.rootTolerance; a
                           // start near zero is used as the root with no search, as is an end near
                           // zero.
                           if (!(Math.abs(startValue) < ChatHelper.rootTolerance)) {
                              float endValue = SoundChannel.evaluatePolynomial(polynomial.coefficients, polynomial.degree, intervalEnd, (byte)-23);
                              if (Math.abs(endValue) < ChatHelper.rootTolerance) {
                                 intervalStart = intervalEnd;
                              } else {
                                 // Brent's method on the bracketing interval
                                 float best = intervalEnd;
                                 // When nonzero, the next pass rebuilds the bracket from
                                 // intervalStart so counterpoint again has the opposite sign to
                                 // best.
                                 int resetBracket = 1;
                                 float counterValue = 0.0F;
                                 float counterpoint = 0.0F;
                                 float previousStep = 0.0F;
                                 float step = 0.0F;

                                 boolean searching;
                                 do {
                                    if (resetBracket != 0) {
                                       previousStep = best - intervalStart;
                                       counterpoint = intervalStart;
                                       counterValue = startValue;
                                       step = previousStep;
                                       resetBracket = 0;
                                    }

                                    // Keeps best as the point with the smaller absolute value by
                                    // swapping it with counterpoint.
                                    if (Math.abs(counterValue) < Math.abs(endValue)) {
                                       startValue = endValue;
                                       intervalStart = best;
                                       endValue = counterValue;
                                       counterValue = startValue;
                                       best = counterpoint;
                                       counterpoint = intervalStart;
                                    }

                                    float stepTolerance = ChatHelper.relativeTolerance * Math.abs(best) + 0.0F;
                                    float halfWidth = (counterpoint - best) * 0.5F;
                                    // The search ends once half the bracket is within
                                    // stepTolerance or best is an exact zero.
                                    if (Math.abs(halfWidth) > stepTolerance && 0.0F != endValue) {
                                       float move;
                                       // Interpolation is tried only after a step that was not
                                       // tiny and when the value has shrunk; otherwise the step
                                       // bisects.
                                       if (!(Math.abs(previousStep) < stepTolerance) && !(Math.abs(startValue) <= Math.abs(endValue))) {
                                          float ratio = endValue / startValue;
                                          float numerator;
                                          float denominator;
                                          // With only two distinct points this is the secant step;
                                          // otherwise it is inverse quadratic interpolation
                                          // through three points.
                                          if (intervalStart == counterpoint) {
                                             numerator = ratio * 2.0F * halfWidth;
                                             denominator = 1.0F - ratio;
                                          } else {
                                             float startRatio = startValue / counterValue;
                                             float endRatio = endValue / counterValue;
                                             float endRatioMinusOne = endRatio - 1.0F;
                                             numerator = ratio * (startRatio * halfWidth * 2.0F * (startRatio - endRatio) - (best - intervalStart) * endRatioMinusOne);
                                             denominator = endRatioMinusOne * (startRatio - 1.0F) * (ratio - 1.0F);
                                          }

                                          if (numerator > 0.0) {
                                             denominator = -denominator;
                                          } else {
                                             numerator = -numerator;
                                          }

                                          // The interpolated step is kept only if it stays well
                                          // inside the bracket and is under half the step before
                                          // last; otherwise the search bisects.
                                          if (2.0F * numerator < 3.0F * halfWidth * denominator - Math.abs(denominator * stepTolerance) && numerator < Math.abs(denominator * 0.5F * previousStep)) {
                                             move = numerator / denominator;
                                          } else {
                                             move = halfWidth;
                                             step = move;
                                          }
                                       } else {
                                          move = halfWidth;
                                          step = move;
                                       }

                                       float next;
                                       // A step smaller than stepTolerance is lengthened to
                                       // stepTolerance toward counterpoint, so each iteration
                                       // moves.
                                       if (Math.abs(move) > stepTolerance) {
                                          next = best + move;
                                       } else if (halfWidth > 0.0) {
                                          next = best + stepTolerance;
                                       } else {
                                          next = best - stepTolerance;
                                       }

                                       float nextValue = SoundChannel.evaluatePolynomial(polynomial.coefficients, polynomial.degree, next, (byte)-87);
                                       // A new point with the same sign as counterpoint means the
                                       // root now lies between it and the previous best, so the
                                       // bracket is reset.
                                       if (counterValue / Math.abs(counterValue) * nextValue > 0.0) {
                                          resetBracket = 1;
                                       }

                                       startValue = endValue;
                                       endValue = nextValue;
                                       previousStep = step;
                                       step = move;
                                       intervalStart = best;
                                       best = next;
                                       searching = true;
                                    } else {
                                       searching = false;
                                    }
                                 } while(searching);

                                 intervalStart = best;
                              }
                           }

                           roots[rootCount] = intervalStart;
                           // merge with the previous root when both lie within the tolerance
                           if (rootCount + 1 > 1 && roots[rootCount - 1] >= roots[rootCount] - tolerance) {
                              // Example: previous root 0.5 and new root 0.5 + tolerance/2 give a
                              // stored 0.5 + tolerance/4, and the count does not grow.
                              roots[rootCount - 1] = 0.5F * (roots[rootCount - 1] + roots[rootCount]);
                           } else {
                              ++rootCount;
                           }
                        }
                     }

                     // The end of this interval becomes the start of the next, with its value and
                     // root flag carried over.
                     previousEndWasRoot = endIsRoot;
                     intervalStart = intervalEnd;
                     intervalStartValue = intervalEndValue;
                  }

                  return rootCount;
               }
            }
         }
      }
   }

   /**
    * Updates the camera position and orientation, either from the tracked target or from the running animations.
    */
   @ObfuscatedName("id")
   @ObfuscatedSignature(
      garbageValue = "-90017435",
      signature = "(I)V"
   )
   static final void updateCamera(int unused) {
      int x;
      int y;
      int height;
      // Without a position animation the camera follows CameraXHolder.cameraX and
      // CameraYHolder.cameraY, with height the terrain height there minus
      // Renderable2.cameraHeightOffset; moveTo takes x, height, y in that order.
      if (!client.cameraPositionAnimated) {
         x = CoordConverter.resolve(CameraXHolder.cameraX, (byte)27);
         y = CoordConverter.resolve(CameraYHolder.cameraY, (byte)70);
         height = SettingDeltaImpl.interpolateHeight(LocalPlayerHolder2.topLevelWorld, x, y, LocalPlayerHolder2.topLevelWorld.plane, 1284755731) - Renderable2.cameraHeightOffset;
         CameraMover.moveTo(x, height, y, -1867335000);
      } else if (client.cameraPositionAnimation != null) {
         // TextLayout.instanceCount, CameraYState.positionY and RestThreadFactory.counter hold the
         // camera position that the focus branch below measures from.
         TextLayout.instanceCount = client.cameraPositionAnimation.getX(232112566);
         CameraYState.positionY = client.cameraPositionAnimation.getY((byte)78);
         // An absolute height is used as is; otherwise the animation value is subtracted from the
         // terrain height at the animated point.
         if (client.cameraHeightAbsolute) {
            height = client.cameraPositionAnimation.getHeight(-2134013300);
         } else {
            height = SettingDeltaImpl.interpolateHeight(LocalPlayerHolder2.topLevelWorld, TextLayout.instanceCount, CameraYState.positionY, LocalPlayerHolder2.topLevelWorld.plane, 1284755731) - client.cameraPositionAnimation.getHeight(-2130887586);
         }

         RestThreadFactory.counter = height;
         // Sampled before advancing, so each call uses the current step and then moves on; with a
         // null animation the position is left unchanged.
         client.cameraPositionAnimation.advance(1959507309);
      }

      if (!client.cameraOrientationAnimated) {
         x = CoordConverter.resolve(FocusXHolder.focusX, (byte)95);
         y = CoordConverter.resolve(ObjectDefinitionLoader.focusY, (byte)23);
         height = SettingDeltaImpl.interpolateHeight(LocalPlayerHolder2.topLevelWorld, x, y, LocalPlayerHolder2.topLevelWorld.plane, 1284755731) - TimeUtils.focusHeightOffset;
         int deltaX = x - TextLayout.instanceCount;
         int deltaHeight = height - RestThreadFactory.counter;
         int deltaY = y - CameraYState.positionY;
         int distance = (int)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
         // Pitch comes from height difference over horizontal distance and yaw from the x and y
         // deltas; & 2047 wraps both into 0..2047, so a negative result maps to its positive
         // equivalent. Example: a product of -1 becomes 2047.
         int pitch = ((int)(Math.atan2(deltaHeight, distance) * 325.9490051269531)) & 2047;
         int yaw = ((int)(Math.atan2(deltaX, deltaY) * -325.9490051269531)) & 2047;
         ResourceLoader2.setOrientation(pitch, yaw, 707940603);
      } else {
         if (client.cameraPitchAnimation != null) {
            RenderUtils.cameraPitch = AnimationSampler.sample(client.cameraPitchAnimation, -1631406843);
            // Animated pitch is kept within 128..383 and animated yaw is wrapped into 0..2047;
            // each animation advances after it is sampled.
            RenderUtils.cameraPitch = Math.min(Math.max(RenderUtils.cameraPitch, 128), 383);
            client.cameraPitchAnimation.advance(2028826617);
         }

         if (client.cameraYawAnimation != null) {
            BodySlot.cameraYaw = AnimationSampler.sample(client.cameraYawAnimation, -1220119006) & 2047;
            client.cameraYawAnimation.advance(2013985259);
         }
      }

   }
}
