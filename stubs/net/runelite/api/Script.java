// Stand-in for the net.runelite.api Script interface: a compiled client script.
package net.runelite.api;

public interface Script
{
  /** Opcode of each instruction. */
  int[] getInstructions();

  /** Integer operand of each instruction. */
  int[] getIntOperands();
}
