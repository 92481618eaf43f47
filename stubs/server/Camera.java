/*
 * Stand-in for the game's server: its camera commands (a cutscene's camera), sent as the client's
 * camera packets (see osrs.CameraControl).
 */
package server;

import java.io.IOException;

/**
 * camera pos X Y HEIGHT SPEED (the camera over a world tile, HEIGHT above the ground; SPEED 0 at
 * once, else local units a cycle) | camera look X Y HEIGHT SPEED (the point it looks at; SPEED in
 * angle units a cycle) | camera reset (back behind the player).
 */
public class Camera {

	public static final int POSITION = 80;
	public static final int LOOK = 81;
	public static final int RESET = 82;

	/** Runs a camera command for the session; false when the line is not one. */
	static boolean command(GameServer.Session session, String[] w) throws IOException {
		if (!"camera".equals(w[0]) || w.length < 2) {
			return false;
		}
		if ("reset".equals(w[1])) {
			session.send(RESET, new byte[0]);
			return true;
		}
		if (w.length < 6 || !"pos".equals(w[1]) && !"look".equals(w[1])) {
			return false;
		}
		session.send("pos".equals(w[1]) ? POSITION : LOOK, GameServer.packet(o -> {
			o.writeShort(Integer.parseInt(w[2]));
			o.writeShort(Integer.parseInt(w[3]));
			o.writeShort(Integer.parseInt(w[4]));
			o.writeByte(Integer.parseInt(w[5]));
		}));
		return true;
	}
}
