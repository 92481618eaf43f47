package osrs;

/**
 * A model as the cache stores it, before lighting: integer vertices, faces with one HSL colour
 * each, how each face is shaded, and the labels animations move vertices and faces by. Recolours,
 * retextures, scaling and moves work on it; buildLightModel turns it into a drawable ModelData2.
 *
 * <p>Stored form: the vertex count and face count as unsigned shorts, the texture triangle count
 * as a byte, then a flags byte saying which optional blocks follow (bit 0 render types, bit 1
 * per-face priorities, else one priority byte follows the flags; bit 2 transparencies, bit 3 face
 * textures, bit 4 vertex labels, bit 5 face labels). Then every vertex's x, y and z as signed
 * shorts; every face's three vertex indexes and its colour as unsigned shorts; the optional face
 * blocks in flag order, a byte per face (textures: an unsigned short of texture id + 1, 0 for
 * none, then a texture triangle byte, 255 for none); every texture triangle's three vertex indexes
 * as unsigned shorts; then the optional label blocks, a byte per vertex or face.
 */
public class MutableModelData extends Renderable2 {

	public int verticesCount;
	public int[] verticesX;
	public int[] verticesY;
	public int[] verticesZ;

	public int faceCount;
	public int[] faceIndices1;
	public int[] faceIndices2;
	public int[] faceIndices3;
	public short[] faceColors;

	/** Per face: 0 smooth shading, 1 flat shading, 2 not drawn; null for all smooth. */
	public byte[] faceRenderTypes;
	public byte[] faceRenderPriorities;
	public byte priority;
	public byte[] faceTransparencies;
	/** Texture id per face, -1 for none; null when no face is textured. */
	public short[] faceTextures;
	/** Texture triangle per face, -1 for the face's own corners. */
	public byte[] textureFaces;

	public int textureCount;
	public int[] texIndices1;
	public int[] texIndices2;
	public int[] texIndices3;

	public int[] vertexLabels;
	public int[] faceLabels;

	/** Ambient level and contrast kept on a model that is lit later (see ObjectDefinition.buildModel). */
	public short extraFlagsA;
	public short extraFlagsB;

	/** Per vertex, the sum of the unit normals (scaled to 256) of its smooth faces, and how many. */
	public int[] vertexNormalsX;
	public int[] vertexNormalsY;
	public int[] vertexNormalsZ;
	public int[] vertexNormalCounts;

	MutableModelData() {
	}

	/**
	 * A copy of model. Each flag, when set, lets the copy share that part with the model instead
	 * of copying it: the vertex positions, the face colours, the face textures, and the rest (face
	 * corners, shading, priorities, transparencies, texture triangles, labels).
	 */
	public MutableModelData(MutableModelData model, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareFaces) {
		this.verticesCount = model.verticesCount;
		this.faceCount = model.faceCount;
		this.textureCount = model.textureCount;
		this.priority = model.priority;
		this.extraFlagsA = model.extraFlagsA;
		this.extraFlagsB = model.extraFlagsB;
		if (shareVertices) {
			this.verticesX = model.verticesX;
			this.verticesY = model.verticesY;
			this.verticesZ = model.verticesZ;
			this.vertexNormalsX = model.vertexNormalsX;
			this.vertexNormalsY = model.vertexNormalsY;
			this.vertexNormalsZ = model.vertexNormalsZ;
			this.vertexNormalCounts = model.vertexNormalCounts;
		} else {
			this.verticesX = model.verticesX.clone();
			this.verticesY = model.verticesY.clone();
			this.verticesZ = model.verticesZ.clone();
		}

		this.faceColors = shareColors ? model.faceColors : model.faceColors.clone();
		this.faceTextures = shareTextures || model.faceTextures == null ? model.faceTextures : model.faceTextures.clone();
		if (shareFaces) {
			this.faceIndices1 = model.faceIndices1;
			this.faceIndices2 = model.faceIndices2;
			this.faceIndices3 = model.faceIndices3;
			this.faceRenderTypes = model.faceRenderTypes;
			this.faceRenderPriorities = model.faceRenderPriorities;
			this.faceTransparencies = model.faceTransparencies;
			this.textureFaces = model.textureFaces;
			this.texIndices1 = model.texIndices1;
			this.texIndices2 = model.texIndices2;
			this.texIndices3 = model.texIndices3;
			this.vertexLabels = model.vertexLabels;
			this.faceLabels = model.faceLabels;
		} else {
			this.faceIndices1 = model.faceIndices1.clone();
			this.faceIndices2 = model.faceIndices2.clone();
			this.faceIndices3 = model.faceIndices3.clone();
			this.faceRenderTypes = model.faceRenderTypes == null ? null : model.faceRenderTypes.clone();
			this.faceRenderPriorities = model.faceRenderPriorities == null ? null : model.faceRenderPriorities.clone();
			this.faceTransparencies = model.faceTransparencies == null ? null : model.faceTransparencies.clone();
			this.textureFaces = model.textureFaces == null ? null : model.textureFaces.clone();
			this.texIndices1 = model.texIndices1 == null ? null : model.texIndices1.clone();
			this.texIndices2 = model.texIndices2 == null ? null : model.texIndices2.clone();
			this.texIndices3 = model.texIndices3 == null ? null : model.texIndices3.clone();
			this.vertexLabels = model.vertexLabels == null ? null : model.vertexLabels.clone();
			this.faceLabels = model.faceLabels == null ? null : model.faceLabels.clone();
		}
	}

	/**
	 * Works out the vertex normals of the smooth faces (the sums in vertexNormals*), so the model
	 * can be lit later without its faces.
	 */
	public void computeVertexNormals() {
		if (this.vertexNormalsX != null) {
			return;
		}

		this.vertexNormalsX = new int[this.verticesCount];
		this.vertexNormalsY = new int[this.verticesCount];
		this.vertexNormalsZ = new int[this.verticesCount];
		this.vertexNormalCounts = new int[this.verticesCount];

		for (int f = 0; f < this.faceCount; ++f) {
			int a = this.faceIndices1[f];
			int b = this.faceIndices2[f];
			int c = this.faceIndices3[f];
			int[] normal = this.faceNormal(f);
			int nx = normal[0];
			int ny = normal[1];
			int nz = normal[2];
			int type = this.faceRenderTypes == null ? 0 : this.faceRenderTypes[f];
			if (type == 0) {
				for (int corner : new int[] {a, b, c}) {
					this.vertexNormalsX[corner] += nx;
					this.vertexNormalsY[corner] += ny;
					this.vertexNormalsZ[corner] += nz;
					++this.vertexNormalCounts[corner];
				}
			}
		}
	}

	/** The normal of face f, as a unit vector scaled to 256: {x, y, z}. */
	int[] faceNormal(int f) {
		int a = this.faceIndices1[f];
		int b = this.faceIndices2[f];
		int c = this.faceIndices3[f];
		int abX = this.verticesX[b] - this.verticesX[a];
		int abY = this.verticesY[b] - this.verticesY[a];
		int abZ = this.verticesZ[b] - this.verticesZ[a];
		int acX = this.verticesX[c] - this.verticesX[a];
		int acY = this.verticesY[c] - this.verticesY[a];
		int acZ = this.verticesZ[c] - this.verticesZ[a];
		int nx = abY * acZ - acY * abZ;
		int ny = abZ * acX - acZ * abX;
		int nz = abX * acY - acX * abY;
		while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192) {
			nx >>= 1;
			ny >>= 1;
			nz >>= 1;
		}

		int length = (int) Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
		if (length <= 0) {
			length = 1;
		}

		return new int[] {nx * 256 / length, ny * 256 / length, nz * 256 / length};
	}

	/** A copy sharing everything but the face shading types, which it may change on its own. */
	public MutableModelData copyWithFaceTypes() {
		MutableModelData copy = new MutableModelData(this, true, true, true, true);
		copy.faceRenderTypes = this.faceRenderTypes == null ? new byte[this.faceCount] : this.faceRenderTypes.clone();
		return copy;
	}

	/**
	 * Fits the model to the ground: with mode 0 every vertex moves by the ground height under it
	 * (relative to height, the ground at the model's origin); with mode above 0 only the vertices
	 * lower than mode (as a 16.16 fraction of the model's height) follow the ground, the lowest
	 * fully. x and z place the model's origin in local units on the height grid. When the ground
	 * under the model is flat, or the model reaches off the grid, it is returned as it is; else
	 * the result has its own vertex heights, in a copy when copy is set.
	 */
	public MutableModelData shadeVerticesCore(int[][] heights, int x, int height, int z, boolean copy, int mode) {
		int radius = 0;
		int top = 0;
		for (int v = 0; v < this.verticesCount; ++v) {
			radius = Math.max(radius, (int) Math.ceil(Math.sqrt((double) (this.verticesX[v] * this.verticesX[v] + this.verticesZ[v] * this.verticesZ[v]))));
			top = Math.max(top, -this.verticesY[v]);
		}

		int minX = x - radius;
		int maxX = x + radius;
		int minZ = z - radius;
		int maxZ = z + radius;
		if (minX < 0 || (maxX + 128 >> 7) >= heights.length || minZ < 0 || (maxZ + 128 >> 7) >= heights[0].length) {
			return this;
		}

		int tileMinX = minX >> 7;
		int tileMaxX = maxX + 127 >> 7;
		int tileMinZ = minZ >> 7;
		int tileMaxZ = maxZ + 127 >> 7;
		if (heights[tileMinX][tileMinZ] == height && heights[tileMaxX][tileMinZ] == height && heights[tileMinX][tileMaxZ] == height && heights[tileMaxX][tileMaxZ] == height) {
			return this;
		}

		MutableModelData result = this;
		if (copy) {
			result = new MutableModelData(this, true, true, true, true);
			result.verticesY = new int[this.verticesCount];
		}

		for (int v = 0; v < this.verticesCount; ++v) {
			int vx = x + this.verticesX[v];
			int vz = z + this.verticesZ[v];
			int u = vx & 127;
			int w = vz & 127;
			int tileX = vx >> 7;
			int tileZ = vz >> 7;
			int near = heights[tileX][tileZ] * (128 - u) + heights[tileX + 1][tileZ] * u >> 7;
			int far = heights[tileX][tileZ + 1] * (128 - u) + heights[tileX + 1][tileZ + 1] * u >> 7;
			int ground = near * (128 - w) + far * w >> 7;
			if (mode == 0) {
				result.verticesY[v] = this.verticesY[v] + ground - height;
			} else {
				int slope = top == 0 ? 0 : (-this.verticesY[v] << 16) / top;
				result.verticesY[v] = slope < mode ? this.verticesY[v] + (ground - height) * (mode - slope) / mode : this.verticesY[v];
			}
		}

		return result;
	}

	/** Turns the model about the vertical axis by angle (2048 a full turn). */
	public void rotateYByAngle(int angle) {
		int sin = TriangleRasterizer.sinTable[angle & 2047];
		int cos = TriangleRasterizer.cosTable[angle & 2047];
		for (int v = 0; v < this.verticesCount; ++v) {
			int vx = this.verticesX[v];
			int vz = this.verticesZ[v];
			this.verticesX[v] = vx * cos + vz * sin >> 16;
			this.verticesZ[v] = vz * cos - vx * sin >> 16;
		}
	}

	/** Turns the model a quarter turn about the vertical axis: (x, z) becomes (z, -x). */
	public void rotateVerticesY90() {
		for (int v = 0; v < this.verticesCount; ++v) {
			int vx = this.verticesX[v];
			this.verticesX[v] = this.verticesZ[v];
			this.verticesZ[v] = -vx;
		}
	}

	/** Turns the model a half turn about the vertical axis. */
	public void rotateVerticesY180() {
		for (int v = 0; v < this.verticesCount; ++v) {
			this.verticesX[v] = -this.verticesX[v];
			this.verticesZ[v] = -this.verticesZ[v];
		}
	}

	/** Turns the model three quarter turns: (x, z) becomes (-z, x). */
	public void rotateVerticesY270Ccw() {
		for (int v = 0; v < this.verticesCount; ++v) {
			int vx = this.verticesX[v];
			this.verticesX[v] = -this.verticesZ[v];
			this.verticesZ[v] = vx;
		}
	}

	/**
	 * Mirrors the model along the z axis. Each face's corner order is reversed too, so faces keep
	 * facing outwards.
	 */
	public static void flipModel(MutableModelData model) {
		for (int v = 0; v < model.verticesCount; ++v) {
			model.verticesZ[v] = -model.verticesZ[v];
		}

		for (int f = 0; f < model.faceCount; ++f) {
			int corner = model.faceIndices1[f];
			model.faceIndices1[f] = model.faceIndices3[f];
			model.faceIndices3[f] = corner;
		}
	}

	/** Merges the first count parts (null parts are skipped) into one model. */
	public MutableModelData(MutableModelData[] parts, int count) {
		boolean types = false;
		boolean priorities = false;
		boolean transparencies = false;
		boolean textures = false;
		boolean vertexLabelled = false;
		boolean faceLabelled = false;
		this.priority = -1;
		for (int i = 0; i < count; ++i) {
			MutableModelData part = parts[i];
			if (part == null) {
				continue;
			}
			this.verticesCount += part.verticesCount;
			this.faceCount += part.faceCount;
			this.textureCount += part.textureCount;
			types |= part.faceRenderTypes != null;
			transparencies |= part.faceTransparencies != null;
			textures |= part.faceTextures != null;
			vertexLabelled |= part.vertexLabels != null;
			faceLabelled |= part.faceLabels != null;
			if (part.faceRenderPriorities != null) {
				priorities = true;
			} else if (this.priority == -1) {
				this.priority = part.priority;
			} else if (this.priority != part.priority) {
				priorities = true;
			}
		}

		this.allocate(types, priorities, transparencies, textures, vertexLabelled, faceLabelled);
		int vertexBase = 0;
		int faceBase = 0;
		int textureBase = 0;
		for (int i = 0; i < count; ++i) {
			MutableModelData part = parts[i];
			if (part == null) {
				continue;
			}
			System.arraycopy(part.verticesX, 0, this.verticesX, vertexBase, part.verticesCount);
			System.arraycopy(part.verticesY, 0, this.verticesY, vertexBase, part.verticesCount);
			System.arraycopy(part.verticesZ, 0, this.verticesZ, vertexBase, part.verticesCount);
			if (this.vertexLabels != null && part.vertexLabels != null) {
				System.arraycopy(part.vertexLabels, 0, this.vertexLabels, vertexBase, part.verticesCount);
			}

			for (int f = 0; f < part.faceCount; ++f) {
				int face = faceBase + f;
				this.faceIndices1[face] = part.faceIndices1[f] + vertexBase;
				this.faceIndices2[face] = part.faceIndices2[f] + vertexBase;
				this.faceIndices3[face] = part.faceIndices3[f] + vertexBase;
				this.faceColors[face] = part.faceColors[f];
				if (this.faceRenderTypes != null && part.faceRenderTypes != null) {
					this.faceRenderTypes[face] = part.faceRenderTypes[f];
				}
				if (this.faceRenderPriorities != null) {
					this.faceRenderPriorities[face] = part.faceRenderPriorities != null ? part.faceRenderPriorities[f] : part.priority;
				}
				if (this.faceTransparencies != null && part.faceTransparencies != null) {
					this.faceTransparencies[face] = part.faceTransparencies[f];
				}
				if (this.faceTextures != null) {
					this.faceTextures[face] = part.faceTextures != null ? part.faceTextures[f] : -1;
					this.textureFaces[face] = part.textureFaces != null && part.textureFaces[f] != -1 ? (byte) (part.textureFaces[f] + textureBase) : -1;
				}
				if (this.faceLabels != null && part.faceLabels != null) {
					this.faceLabels[face] = part.faceLabels[f];
				}
			}

			for (int t = 0; t < part.textureCount; ++t) {
				this.texIndices1[textureBase + t] = part.texIndices1[t] + vertexBase;
				this.texIndices2[textureBase + t] = part.texIndices2[t] + vertexBase;
				this.texIndices3[textureBase + t] = part.texIndices3[t] + vertexBase;
			}

			vertexBase += part.verticesCount;
			faceBase += part.faceCount;
			textureBase += part.textureCount;
		}
	}

	void allocate(boolean types, boolean priorities, boolean transparencies, boolean textures, boolean vertexLabelled, boolean faceLabelled) {
		this.verticesX = new int[this.verticesCount];
		this.verticesY = new int[this.verticesCount];
		this.verticesZ = new int[this.verticesCount];
		this.faceIndices1 = new int[this.faceCount];
		this.faceIndices2 = new int[this.faceCount];
		this.faceIndices3 = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		this.texIndices1 = new int[this.textureCount];
		this.texIndices2 = new int[this.textureCount];
		this.texIndices3 = new int[this.textureCount];
		if (types) {
			this.faceRenderTypes = new byte[this.faceCount];
		}
		if (priorities) {
			this.faceRenderPriorities = new byte[this.faceCount];
		}
		if (transparencies) {
			this.faceTransparencies = new byte[this.faceCount];
		}
		if (textures) {
			this.faceTextures = new short[this.faceCount];
			this.textureFaces = new byte[this.faceCount];
		}
		if (vertexLabelled) {
			this.vertexLabels = new int[this.verticesCount];
		}
		if (faceLabelled) {
			this.faceLabels = new int[this.faceCount];
		}
	}

	/** Reads a model in its stored form. */
	public static MutableModelData decode(byte[] data) {
		Buffer3 buffer = new Buffer3(data);
		MutableModelData model = new MutableModelData();
		model.verticesCount = buffer.readUnsignedShort(0);
		model.faceCount = buffer.readUnsignedShort(0);
		model.textureCount = Buffer3.readUnsignedByte(buffer, 0);
		int flags = Buffer3.readUnsignedByte(buffer, 0);
		if ((flags & 2) == 0) {
			model.priority = buffer.readByte(0);
		}
		model.allocate((flags & 1) != 0, (flags & 2) != 0, (flags & 4) != 0, (flags & 8) != 0, (flags & 16) != 0, (flags & 32) != 0);

		for (int v = 0; v < model.verticesCount; ++v) {
			model.verticesX[v] = buffer.readSignedShort(0);
			model.verticesY[v] = buffer.readSignedShort(0);
			model.verticesZ[v] = buffer.readSignedShort(0);
		}

		for (int f = 0; f < model.faceCount; ++f) {
			model.faceIndices1[f] = buffer.readUnsignedShort(0);
			model.faceIndices2[f] = buffer.readUnsignedShort(0);
			model.faceIndices3[f] = buffer.readUnsignedShort(0);
			model.faceColors[f] = (short) buffer.readUnsignedShort(0);
		}

		for (int f = 0; model.faceRenderTypes != null && f < model.faceCount; ++f) {
			model.faceRenderTypes[f] = buffer.readByte(0);
		}
		for (int f = 0; model.faceRenderPriorities != null && f < model.faceCount; ++f) {
			model.faceRenderPriorities[f] = buffer.readByte(0);
		}
		for (int f = 0; model.faceTransparencies != null && f < model.faceCount; ++f) {
			model.faceTransparencies[f] = buffer.readByte(0);
		}
		for (int f = 0; model.faceTextures != null && f < model.faceCount; ++f) {
			model.faceTextures[f] = (short) (buffer.readUnsignedShort(0) - 1);
			model.textureFaces[f] = buffer.readByte(0);
		}

		for (int t = 0; t < model.textureCount; ++t) {
			model.texIndices1[t] = buffer.readUnsignedShort(0);
			model.texIndices2[t] = buffer.readUnsignedShort(0);
			model.texIndices3[t] = buffer.readUnsignedShort(0);
		}

		for (int v = 0; model.vertexLabels != null && v < model.verticesCount; ++v) {
			model.vertexLabels[v] = Buffer3.readUnsignedByte(buffer, 0);
		}
		for (int f = 0; model.faceLabels != null && f < model.faceCount; ++f) {
			model.faceLabels[f] = Buffer3.readUnsignedByte(buffer, 0);
		}

		return model;
	}

	/** The model stored as file 0 of group id, or null when it is not available. */
	public static MutableModelData loadModel(Archive archive, int id, int garbage) {
		byte[] data = archive.getFile(id, 0, 0);
		return data == null ? null : decode(data);
	}

	/** Gives every face coloured from the colour to instead. */
	public void replaceFaceColor(short from, short to) {
		for (int f = 0; f < this.faceCount; ++f) {
			if (this.faceColors[f] == from) {
				this.faceColors[f] = to;
			}
		}
	}

	/** Gives every face textured with from the texture to instead. */
	public void replaceFaceTexture(short from, short to) {
		if (this.faceTextures != null) {
			for (int f = 0; f < this.faceCount; ++f) {
				if (this.faceTextures[f] == from) {
					this.faceTextures[f] = to;
				}
			}
		}
	}

	/** Scales by x/128, y/128 and z/128. */
	public void scaleVertices(int x, int y, int z) {
		for (int v = 0; v < this.verticesCount; ++v) {
			this.verticesX[v] = this.verticesX[v] * x / 128;
			this.verticesY[v] = this.verticesY[v] * y / 128;
			this.verticesZ[v] = this.verticesZ[v] * z / 128;
		}
	}

	public void translateVertices(int x, int y, int z) {
		for (int v = 0; v < this.verticesCount; ++v) {
			this.verticesX[v] += x;
			this.verticesY[v] += y;
			this.verticesZ[v] += z;
		}
	}

	/**
	 * Lights the model into a drawable one. Each corner of a smooth face, or each flat face, gets
	 * the ambient level plus the light from the direction (lightX, lightY, lightZ) along its normal,
	 * contrast setting how strongly the light counts; the level scales the colour's lightness (128
	 * keeps it). Smooth faces use vertex normals (the sum of the faces around the vertex), flat faces
	 * their own normal.
	 */
	public static ModelData2 buildLightModel(MutableModelData model, int ambient, int contrast, int lightX, int lightY, int lightZ) {
		int lightLength = (int) Math.sqrt((double) (lightX * lightX + lightY * lightY + lightZ * lightZ));
		int strength = contrast * lightLength >> 8;
		int[] normalX = new int[model.verticesCount];
		int[] normalY = new int[model.verticesCount];
		int[] normalZ = new int[model.verticesCount];
		int[] normalCount = new int[model.verticesCount];
		int[] faceNormalX = new int[model.faceCount];
		int[] faceNormalY = new int[model.faceCount];
		int[] faceNormalZ = new int[model.faceCount];

		for (int f = 0; f < model.faceCount; ++f) {
			int a = model.faceIndices1[f];
			int b = model.faceIndices2[f];
			int c = model.faceIndices3[f];
			int[] normal = model.faceNormal(f);
			int nx = normal[0];
			int ny = normal[1];
			int nz = normal[2];
			faceNormalX[f] = nx;
			faceNormalY[f] = ny;
			faceNormalZ[f] = nz;
			int type = model.faceRenderTypes == null ? 0 : model.faceRenderTypes[f];
			if (type == 0) {
				for (int corner : new int[] {a, b, c}) {
					normalX[corner] += nx;
					normalY[corner] += ny;
					normalZ[corner] += nz;
					++normalCount[corner];
				}
			}
		}

		ModelData2 lit = new ModelData2(model.verticesCount, model.faceCount, model.textureCount, model.priority);
		for (int v = 0; v < model.verticesCount; ++v) {
			lit.verticesX[v] = (float) model.verticesX[v];
			lit.verticesY[v] = (float) model.verticesY[v];
			lit.verticesZ[v] = (float) model.verticesZ[v];
		}
		// In a ModelData2, texCount counts faces and faceCount texture triangles.
		lit.verticesCount = model.verticesCount;
		lit.texCount = model.faceCount;
		lit.faceCount = model.textureCount;

		for (int f = 0; f < model.faceCount; ++f) {
			int a = model.faceIndices1[f];
			int b = model.faceIndices2[f];
			int c = model.faceIndices3[f];
			lit.faceIndices1[f] = a;
			lit.faceIndices2[f] = b;
			lit.faceIndices3[f] = c;
			int color = model.faceColors[f] & 0xffff;
			int type = model.faceRenderTypes == null ? 0 : model.faceRenderTypes[f];
			boolean textured = model.faceTextures != null && model.faceTextures[f] != -1;
			if (type == 2) {
				lit.faceColors3[f] = -2;
			} else if (type == 1) {
				int light = ambient + (lightX * faceNormalX[f] + lightY * faceNormalY[f] + lightZ * faceNormalZ[f]) / (strength + strength / 2 + 1);
				// A textured face keeps only the light level; its colour comes from the texture.
				lit.faceColors1[f] = textured ? clampLight(light) : AbstractRasterizer.clampLightness(color, light);
				lit.faceColors3[f] = -1;
			} else {
				lit.faceColors1[f] = vertexColor(color, textured, ambient, strength, lightX, lightY, lightZ, normalX[a], normalY[a], normalZ[a], normalCount[a]);
				lit.faceColors2[f] = vertexColor(color, textured, ambient, strength, lightX, lightY, lightZ, normalX[b], normalY[b], normalZ[b], normalCount[b]);
				lit.faceColors3[f] = vertexColor(color, textured, ambient, strength, lightX, lightY, lightZ, normalX[c], normalY[c], normalZ[c], normalCount[c]);
			}
		}

		for (int t = 0; t < model.textureCount; ++t) {
			lit.texIndices1[t] = model.texIndices1[t];
			lit.texIndices2[t] = model.texIndices2[t];
			lit.texIndices3[t] = model.texIndices3[t];
		}

		lit.faceRenderPriorities = model.faceRenderPriorities;
		lit.faceTransparencies = model.faceTransparencies;
		lit.faceTextures = model.faceTextures;
		lit.textureFaces = model.textureFaces;
		lit.vertexGroups = groupByLabel(model.vertexLabels);
		lit.faceGroups = groupByLabel(model.faceLabels);
		return lit;
	}

	static int vertexColor(int color, boolean textured, int ambient, int strength, int lightX, int lightY, int lightZ, int nx, int ny, int nz, int count) {
		int light = ambient + (lightX * nx + lightY * ny + lightZ * nz) / (strength * Math.max(count, 1) + 1);
		return textured ? clampLight(light) : AbstractRasterizer.clampLightness(color, light);
	}

	static int clampLight(int light) {
		return light < 2 ? 2 : (light > 126 ? 126 : light);
	}

	/** For every label, the indexes carrying it; null when there are no labels. */
	static int[][] groupByLabel(int[] labels) {
		if (labels == null) {
			return null;
		}
		int max = -1;
		for (int label : labels) {
			max = Math.max(max, label);
		}
		int[] counts = new int[max + 1];
		for (int label : labels) {
			++counts[label];
		}
		int[][] groups = new int[max + 1][];
		for (int label = 0; label <= max; ++label) {
			groups[label] = new int[counts[label]];
			counts[label] = 0;
		}
		for (int i = 0; i < labels.length; ++i) {
			groups[labels[i]][counts[labels[i]]++] = i;
		}
		return groups;
	}
}
