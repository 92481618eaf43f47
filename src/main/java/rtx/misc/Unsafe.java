/*
 * Declares raw-memory and array-layout operations as instance methods alongside fixed layout
 * constants. The private constructor keeps other classes from creating an instance, which leaves
 * the static constants as the part they can reach.
 */
package rtx.misc;

import java.lang.reflect.Field;

/**
 * No-op stand-in: every operation does nothing and every read returns zero.
 */
public final class Unsafe {
	public static final int ARRAY_BYTE_BASE_OFFSET;
	public static final int ARRAY_BYTE_INDEX_SCALE = 1;
	/**
	 * An element's offset is base plus index times scale: int element 3 lies at 16 + 3 * 4 = 28,
	 * and byte element 3 lies at 16 + 3 = 19.
	 */
	public static final int ARRAY_INT_BASE_OFFSET = 16;
	public static final int ARRAY_INT_INDEX_SCALE = 4;

	private Unsafe() {
		
	}
	
	public long allocateMemory(long bytes) {
		return 0;
	}

	public long arrayBaseOffset(Class<?> arrayClass) {
		return 16;
	}
	
	public void copyMemory(long srcAddress, long destAddress, long bytes) {
		
	}
	
	public void copyMemory(Object srcBase, long srcOffset, Object destBase, long destOffset, long bytes) {
		
	}
	
	public void freeMemory(long address) {
		
	}
	
	public byte getByte(long address) {
		return 0;
	}
	
	public int getInt(long address) {
		return 0;
	}
	
	public int getInt(Object base, long offset) {
		return 0;
	}
	
	public long getLong(long address) {
		return 0;
	}
	
	public long objectFieldOffset(Field field) {
		return 0;
	}
	
	public void putByte(long address, byte value) {
		
	}
	
	public void putInt(long address, int value) {
		
	}
	
	public void putLong(long address, long value) {
		
	}
	
	public void setMemory(long address, long bytes, byte value) {
		
	}
	
	static {
		// Assigned here rather than in its declaration, so it is not a compile-time constant;
		// other classes read it at run time instead of inlining 16.
		ARRAY_BYTE_BASE_OFFSET = 16;
	}
}
