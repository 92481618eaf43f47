package osrs;

/**
 * The ISAAC stream generator that keys packet opcodes: both ends seed it with the same session
 * keys and add each next value to (outgoing) or subtract it from (incoming) an opcode byte.
 */
public final class IsaacCipher {

	int[] results = new int[256];
	int[] memory = new int[256];
	int count;
	int a;
	int b;
	int c;

	public IsaacCipher(int[] seed) {
		System.arraycopy(seed, 0, this.results, 0, Math.min(seed.length, 256));
		this.init();
	}

	/** The next value of the stream. */
	public int nextInt() {
		if (this.count-- == 0) {
			this.isaac();
			this.count = 255;
		}
		return this.results[this.count];
	}

	void isaac() {
		this.b += ++this.c;
		for (int i = 0; i < 256; i++) {
			int x = this.memory[i];
			switch (i & 3) {
				case 0:
					this.a ^= this.a << 13;
					break;
				case 1:
					this.a ^= this.a >>> 6;
					break;
				case 2:
					this.a ^= this.a << 2;
					break;
				default:
					this.a ^= this.a >>> 16;
			}
			this.a += this.memory[i + 128 & 255];
			int y = this.memory[(x & 1020) >> 2] + this.a + this.b;
			this.memory[i] = y;
			this.b = this.memory[(y >> 8 & 1020) >> 2] + x;
			this.results[i] = this.b;
		}
	}

	void init() {
		int[] m = new int[8];
		for (int i = 0; i < 8; i++) {
			m[i] = 0x9e3779b9;
		}
		for (int i = 0; i < 4; i++) {
			mix(m);
		}
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? this.results : this.memory;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					m[j] += source[i + j];
				}
				mix(m);
				System.arraycopy(m, 0, this.memory, i, 8);
			}
		}
		this.isaac();
		this.count = 256;
	}

	static void mix(int[] m) {
		m[0] ^= m[1] << 11; m[3] += m[0]; m[1] += m[2];
		m[1] ^= m[2] >>> 2; m[4] += m[1]; m[2] += m[3];
		m[2] ^= m[3] << 8; m[5] += m[2]; m[3] += m[4];
		m[3] ^= m[4] >>> 16; m[6] += m[3]; m[4] += m[5];
		m[4] ^= m[5] << 10; m[7] += m[4]; m[5] += m[6];
		m[5] ^= m[6] >>> 4; m[0] += m[5]; m[6] += m[7];
		m[6] ^= m[7] << 8; m[1] += m[6]; m[7] += m[0];
		m[7] ^= m[0] >>> 9; m[2] += m[7]; m[0] += m[1];
	}
}
