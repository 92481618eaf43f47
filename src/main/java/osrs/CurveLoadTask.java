/*
 * Runs a contiguous slice of a shared CurveLoadJob array as one Callable, so the same array can be
 * divided among several tasks by giving each a different range. It returns null, and the only work
 * it does is what each job's call does.
 */
package osrs;

import java.util.concurrent.Callable;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fi")
class CurveLoadTask implements Callable {

   static int[][] gridData;

   @ObfuscatedName("ji")
   static int[][] table;
   @ObfuscatedName("ab")
   public static String text;
   @ObfuscatedSignature(
      signature = "Lfq;"
   )
   final AsyncModelLoader owner;
   final int workStart;
   final int workEnd;
   @ObfuscatedSignature(
      signature = "[Lfg;"
   )
   final CurveLoadJob[] curveLoadJobs;

   @ObfuscatedSignature(
      signature = "(Lfq;II[Lfg;)V"
   )
   CurveLoadTask(AsyncModelLoader owner, int workStart, int workEnd, CurveLoadJob[] curveLoadJobs) {
      this.owner = owner;
      this.workStart = workStart;
      this.workEnd = workEnd;
      this.curveLoadJobs = curveLoadJobs;
   }

   @Override
   public Object call() {
      // Runs the jobs in the half-open range [workStart, workEnd)
      for(int i = this.workStart; i < this.workEnd; ++i) {
         // workStart must not be greater than workEnd, and workEnd must not exceed the array
         // length; an empty range runs nothing.
         this.curveLoadJobs[i].call();
      }

      return null;
   }
}
