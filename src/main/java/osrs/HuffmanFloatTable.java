/*
 * Decodes a prefix-coded table of float rows from the shared Globals.bitReader, so that reader
 * must be positioned at the table's data when the constructor runs. The constructor reads the row
 * and column counts and a code length per row, and buildLookup turns those lengths into a decode
 * tree. It then optionally reads quantized values and expands them into table. At decode time,
 * decodeIndex or decodeIndexCopy walks the tree one bit at a time to a row index, and readRow or
 * readRowOf returns that row's floats.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cx")
public class HuffmanFloatTable {
   @ObfuscatedName("ao")
   int[] lookup;
   @ObfuscatedName("ab")
   int columnCount;
   @ObfuscatedName("ay")
   int rowCount;
   @ObfuscatedName("an")
   int[] codeLengths;
   @ObfuscatedName("au")
   int[] values;
   @ObfuscatedName("ax")
   float[][] table;

   HuffmanFloatTable() {
      BitReader reader = Globals.bitReader;
      // The first 24 bits are read and discarded.
      reader.readBits(24, (short)4010);
      this.columnCount = reader.readBits(16, (short)2111);
      this.rowCount = reader.readBits(24, (short)1330);
      this.codeLengths = new int[this.rowCount];
      if(reader.readBit(-1376581652) != 0) {
         // Ordered lengths: each run of entries shares one length, which grows by one per run
         int length = reader.readBits(5, (short)1781) + 1;

         for(int entry = 0; entry < this.rowCount;) {
            // The run-count field's width is computed from the number of entries still unassigned,
            // so it narrows as entries are filled.
            int bitCount = HuffmanNode.bitLength(this.rowCount - entry, (byte) -89);
            int runLength = reader.readBits(bitCount, (short)-12419);

            for(int i = 0; i < runLength; ++i) {
               this.codeLengths[entry] = length;
               ++entry;
            }

            ++length;
         }
      } else {
         // Sparse tables flag each entry as used before reading its length
         boolean sparse = reader.readBit(-632114035) != 0;

         for(int entry = 0; entry < this.rowCount; ++entry) {
            // A zero flag gives the entry length 0, which buildLookup skips, so it gets no
            // codeword and can never be decoded.
            if(sparse && reader.readBit(-1400206469) == 0) {
               this.codeLengths[entry] = 0;
            } else {
               this.codeLengths[entry] = reader.readBits(5, (short)-14407) + 1;
            }
         }
      }

      // This must run after every length is set, because codewords depend on the lengths of all
      // entries in order.
      this.buildLookup();
      // A type of 0 reads nothing more, so values and table stay null and only index decoding is
      // usable.
      int lookupType = reader.readBits(4, (short)-3223);
      if(lookupType > 0) {
         float minValue = Globals.unpackFloat(reader.readBits(32, (short)1567));
         float delta = Globals.unpackFloat(reader.readBits(32, (short)-8230));
         int valueBits = reader.readBits(4, (short)11951) + 1;
         // When set, each column adds the previous column's value in the same row, so a row holds
         // running sums.
         boolean cumulative = reader.readBit(1408760077) != 0;
         int valueCount;
         if(lookupType == 1) {
            // Only integerRoot(rowCount, columnCount) distinct values are stored and shared across
            // rows; for example, 81 rows of 4 columns store 3 values.
            valueCount = integerRoot(this.rowCount, this.columnCount);
         } else {
            valueCount = this.rowCount * this.columnCount;
         }

         this.values = new int[valueCount];

         for(int i = 0; i < valueCount; ++i) {
            this.values[i] = reader.readBits(valueBits, (short)7850);
         }

         this.table = new float[this.rowCount][this.columnCount];
         int row;
         float last;
         int column;
         int index;
         if(lookupType == 1) {
            for(row = 0; row < this.rowCount; ++row) {
               last = 0.0F;
               int divisor = 1;

               for(column = 0; column < this.columnCount; ++column) {
                  // Column c uses the c-th digit of row in base valueCount, least significant
                  // first; with valueCount 3, row 5 gives indices 2, 1, 0.
                  index = row / divisor % valueCount;
                  float value = (float)this.values[index] * delta + minValue + last;
                  this.table[row][column] = value;
                  if(cumulative) {
                     last = value;
                  }

                  divisor *= valueCount;
               }
            }
         } else {
            for(row = 0; row < this.rowCount; ++row) {
               // Here values is row-major, one stored value per cell, starting at row *
               // columnCount.
               index = row * this.columnCount;
               last = 0.0F;

               for(column = 0; column < this.columnCount; ++column) {
                  float value = (float)this.values[index] * delta + minValue + last;
                  this.table[row][column] = value;
                  if(cumulative) {
                     last = value;
                  }

                  ++index;
               }
            }
         }
      }

   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lcj;)I"
   )
   int decodeIndex(BitReader reader) {
      // The walk starts at the root node 0. A non-negative entry is the link taken on a 1 bit, a 0
      // bit moves to node + 1, and a negative entry is a leaf.
      int node = 0;

      while(true) {
         int entry = this.lookup[node];
         if(entry < 0) {
            return ~entry;
         }

         if(reader.readBit(398718165) != 0) {
            node = this.lookup[node];
         } else {
            ++node;
         }
      }
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(Lcj;)I"
   )
   int decodeIndexCopy(BitReader reader) {
      // Performs the same tree walk as decodeIndex.
      int node = 0;

      while(true) {
         int entry = this.lookup[node];
         if(entry < 0) {
            return ~entry;
         }

         if(reader.readBit(-42560594) != 0) {
            node = this.lookup[node];
         } else {
            ++node;
         }
      }
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(Lcj;)[F"
   )
   float[] readRow(BitReader reader) {
      // Returns the table's own row array, so any writes by the caller change the table.
      return this.table[this.decodeIndex(reader)];
   }

   // Assigns codewords from the code lengths and builds the decode tree in lookup;
   // negative nodes hold the complemented entry index.
   @ObfuscatedName("ay")
   void buildLookup() {
      int[] codewords = new int[this.rowCount];
      int[] nextCodes = new int[33];

      for(int entry = 0; entry < this.rowCount; ++entry) {
         int length = this.codeLengths[entry];
         if(length != 0) {
            // Codes are left-aligned in 32 bits, so bit is the last bit of a code of this length.
            // nextCodes[L] is the next free code of length L; for lengths 1, 2, 2 the entries get
            // 0, 10 and 11.
            int bit = 1 << 32 - length;
            int code = nextCodes[length];
            codewords[entry] = code;
            int next;
            // A clear last bit means this code is a left child; its sibling, with that bit set,
            // becomes the next code of this length.
            if((code & bit) == 0) {
               next = code | bit;

               // Shorter lengths whose next code is this same prefix are advanced, or passed the
               // next code of length shorter - 1 once both children at that level are used.
               for(int shorter = length - 1; shorter >= 1; --shorter) {
                  int shorterCode = nextCodes[shorter];
                  if(shorterCode != code) {
                     break;
                  }

                  int shorterBit = 1 << 32 - shorter;
                  if((shorterCode & shorterBit) != 0) {
                     nextCodes[shorter] = nextCodes[shorter - 1];
                     break;
                  }

                  nextCodes[shorter] = shorterCode | shorterBit;
               }
            } else {
               // A right child is taken, so the next code of this length continues from the next
               // code of one length shorter.
               next = nextCodes[length - 1];
            }

            nextCodes[length] = next;

            // Longer codes that would start with this now-used code are moved past it.
            for(int longer = length + 1; longer <= 32; ++longer) {
               if(nextCodes[longer] == code) {
                  nextCodes[longer] = next;
               }
            }
         }
      }

      // The tree starts at 8 ints and doubles whenever the walk reaches past its end.
      this.lookup = new int[8];
      int nextFree = 0;

      for(int entry = 0; entry < this.rowCount; ++entry) {
         int length = this.codeLengths[entry];
         if(length != 0) {
            int code = codewords[entry];
            int node = 0;

            for(int bit = 0; bit < length; ++bit) {
               // A 1 bit from a node with no link yet is linked to nextFree, the first index past
               // the nodes placed so far.
               if(((Integer.MIN_VALUE >>> bit & code) != 0) && this.lookup[node] == 0) {
                  this.lookup[node] = nextFree;
               }

               // The child reached by a 0 bit is stored right after its parent.
               node = (Integer.MIN_VALUE >>> bit & code) != 0?this.lookup[node]:node + 1;
               if(node >= this.lookup.length) {
                  int[] grown = new int[this.lookup.length * 2];

                  for(int i = 0; i < this.lookup.length; ++i) {
                     grown[i] = this.lookup[i];
                  }

                  this.lookup = grown;
               }
            }

            // The complement keeps every leaf negative, so entry 0 is stored as -1 and never looks
            // like a link.
            this.lookup[node] = ~entry;
            if(node >= nextFree) {
               nextFree = node + 1;
            }
         }
      }

   }

   // Largest root whose degree-th power does not exceed value
   @ObfuscatedName("ab")
   static int integerRoot(int value, int degree) {
      // The search starts one above the floating-point estimate to absorb rounding, then steps
      // down; for value 81 and degree 4 it can start at 4, where 256 > 81, then 3, where 81 <= 81.
      int root = (int)Math.pow((double)value, 1.0D / (double)degree) + 1;

      while(true) {
         int exponent = degree;
         int base = root;

         int power;
         // Square-and-multiply: each set bit of exponent multiplies the current square into power.
         for(power = 1; exponent > 1; base *= base) {
            if((exponent & 1) != 0) {
               power *= base;
            }

            exponent >>= 1;
         }

         if(exponent == 1) {
            power *= base;
         }

         if(power <= value) {
            return root;
         }

         --root;
      }
   }

   @ObfuscatedName("eu")
   @ObfuscatedSignature(
      signature = "(Lcx;Lcj;)[F"
   )
   public static float[] readRowOf(HuffmanFloatTable codebook, BitReader reader) {
      if(codebook == null) {
         codebook.readRow(reader);
      }

      // Gives the same result as readRow, decoding through decodeIndexCopy.
      return codebook.table[codebook.decodeIndexCopy(reader)];
   }
}
