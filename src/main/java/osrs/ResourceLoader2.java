package osrs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the remembered username (LoginState.lastUsername) in a file across runs. An instance is
 * the client's source of secure random numbers (SecureRandomProvider.instance), made anew when
 * the client starts again.
 */
public class ResourceLoader2 extends SecureRandomProvider {

	ResourceLoader2() {
	}

	/** Stops a random source's generator thread; nothing happens for null. */
	static void dispose(ResourceLoader2 source, short garbage) {
		if (source != null && source.executor != null) {
			source.shutdown(0);
		}
	}

	/**
	 * With save, writes the remembered username to the file at path; without, reads it from there
	 * and, when the username field is empty, puts it in the field. A file that cannot be read or
	 * written leaves things as they are.
	 */
	static void loadResource(String path, boolean save, int garbage) {
		File file = new File(path);
		try {
			if (save) {
				Files.write(file.toPath(), LoginState.lastUsername.getBytes(StandardCharsets.UTF_8));
			} else if (file.isFile()) {
				LoginState.lastUsername = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
				if (TitleScreenUtils.titleText == null || TitleScreenUtils.titleText.isEmpty()) {
					TitleScreenUtils.titleText = LoginState.lastUsername;
				}
			}
		} catch (IOException | SecurityException e) {
		}
	}

	static void load(String path, boolean save, int garbage) {
		loadResource(path, save, garbage);
	}

	/** Points the camera: pitch 0..2047 (kept to 128..383) and yaw 0..2047. */
	static void setOrientation(int pitch, int yaw, int garbage) {
		RenderUtils.cameraPitch = Math.min(Math.max(pitch, 128), 383);
		BodySlot.cameraYaw = yaw & 2047;
	}
}
