// Stand-in for the net.runelite.api Item class: an item id and quantity held in a container slot.
package net.runelite.api;

public final class Item
{
  private final int id;
  private final int quantity;

  public Item(int id, int quantity)
  {
    this.id = id;
    this.quantity = quantity;
  }

  /** The item id, -1 for an empty slot. */
  public int getId()
  {
    return id;
  }

  public int getQuantity()
  {
    return quantity;
  }

  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof Item))
    {
      return false;
    }
    Item item = (Item) other;
    return item.id == id && item.quantity == quantity;
  }

  @Override
  public int hashCode()
  {
    return id * 31 + quantity;
  }

  @Override
  public String toString()
  {
    return "Item(id=" + id + ", quantity=" + quantity + ")";
  }
}
