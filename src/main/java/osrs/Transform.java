package osrs;

/**
 * A rotation, scale and translation, turned into a matrix by Mat4.setFromTransform.
 */
public class Transform {

	public Alerts rotation = new Alerts();

	public Vec3 scale = new Vec3(1.0F, 1.0F, 1.0F);

	public Vec3 translation = new Vec3(0.0F, 0.0F, 0.0F);
}
