package osrs;

/**
 * The colour each of the five recolourable body parts is modelled in (see ColorPalette); faces of
 * that colour take the colour the player picked.
 */
public class ColorKeys {

	public static final short[] keys = {ColorPalette.hsl(2, 4, 50), ColorPalette.hsl(21, 4, 50), ColorPalette.hsl(42, 4, 50), ColorPalette.hsl(10, 4, 30), ColorPalette.hsl(4, 3, 80)};
}
