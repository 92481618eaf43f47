// Stand-in for the net.runelite.api.widgets WidgetItem interface: an item drawn in a widget (passed to Callbacks).
package net.runelite.api.widgets;

public interface WidgetItem
{
}
