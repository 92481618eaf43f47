// Stand-in for the net.runelite.api MenuAction enum: the kinds of menu entry, by the action id the client sends.
package net.runelite.api;

import java.util.HashMap;
import java.util.Map;

public enum MenuAction
{
  /** Operation on an interface component (the component's own op list). */
  CC_OP(57),
  /** Component operation that sorts below the others. */
  CC_OP_LOW_PRIORITY(1007),
  /** Entry added by the embedding program; the client itself does nothing on click. */
  RUNELITE(1500),
  /** Entry added by the embedding program on an interface component. */
  RUNELITE_WIDGET(1501),
  /** Any id without a constant of its own. */
  UNKNOWN(-1);

  private static final Map<Integer, MenuAction> BY_ID = new HashMap<>();

  static
  {
    for (MenuAction action : values())
    {
      BY_ID.put(action.id, action);
    }
  }

  private final int id;

  MenuAction(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return id;
  }

  /** The action with this id, or UNKNOWN. */
  public static MenuAction of(int id)
  {
    MenuAction action = BY_ID.get(id);
    return action != null ? action : UNKNOWN;
  }
}
