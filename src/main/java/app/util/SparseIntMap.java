/*
 * Maps int keys to values using two parallel arrays kept sorted by key and searched by binary
 * search. Removal only marks a slot with the DELETED sentinel and sets dirty; gc later compacts
 * the live entries, and it runs before size and every index-based access, so indexes count live
 * entries only. put inserts by shifting the arrays, or reuses a removed slot at the insertion
 * point, while append writes at the end when the key is above every stored key. Both grow the
 * arrays to ArrayUtils.idealCapacity.
 */
package app.util;

public class SparseIntMap<E> implements Cloneable {
	
	/**
	 * Sentinel marking a removed slot; it is compared by identity, so no stored value can be
	 * mistaken for it.
	 */
	private static final Object DELETED = new Object();
	/**
	 * True while some slot may hold DELETED, meaning size still counts those slots.
	 */
	private boolean dirty = false;

	/**
	 * keys from 0 to size stay in ascending order with no duplicates, which the binary searches
	 * depend on.
	 */
	private int[] keys;
	private Object[] values;
	private int size;

	
	
	public SparseIntMap() {
		this(10);
	}
	
	
	

	/**
	 * Slides each live entry down over removed ones in one pass, keeping key order. For values [a,
	 * DELETED, c], c moves to index 1, index 2 is nulled and size becomes 2.
	 */
	private void gc() {
		int n = size;
		int o = 0;
		int[] keys = this.keys;
		Object[] values = this.values;

		for (int i = 0; i < n; i++) {
			Object val = values[i];

			if (val != DELETED) {
				if (i != o) {
					keys[o] = keys[i];
					values[o] = val;
					values[i] = null;
				}

				o++;
			}
		}

		dirty = false;
		size = o;
	}

	
	public void append(int key, E value) {
		// A key not above the current last key would break the ordering if written at the end, so
		// it goes through put.
		if (size != 0 && key <= keys[size - 1]) {
			put(key, value);
			return;
		}

		// Compacting first may free room at the end and avoid growing the arrays.
		if (dirty && size >= keys.length) {
			gc();
		}

		int pos = size;
		
		if (pos >= keys.length) {
			int n = ArrayUtils.idealCapacity(pos + 1);

			int[] nkeys = new int[n];
			Object[] nvalues = new Object[n];

			System.arraycopy(keys, 0, nkeys, 0, keys.length);
			System.arraycopy(values, 0, nvalues, 0, values.length);

			keys = nkeys;
			values = nvalues;
		}

		keys[pos] = key;
		values[pos] = value;
		pos++;
		size = pos;
	}

	public void clear() {
		int n = size;
		Object[] values = this.values;
		// Nulls only the used slots to drop references; the capacity stays as it is.
		for (int i = 0; i < n; i++) {
			values[i] = null;
		}

		size = 0;
		dirty = false;
	}

	@SuppressWarnings("unchecked")
	public SparseIntMap<E> clone() {
		SparseIntMap<E> clone = null;
		try {
			clone = (SparseIntMap<E>) super.clone();

			// super.clone copies only the field references, so the arrays are cloned to keep the
			// two maps independent; the stored values themselves stay shared.
			clone.keys = keys.clone();
			clone.values = values.clone();
		} catch (CloneNotSupportedException e) {
			/*
			 * This should never happen
			 */
			throw new AssertionError(e);
		}
		return clone;
	}

	
	/**
	 * Marks the slot instead of shifting the arrays. The key stays in keys, so a later put of the
	 * same key finds it and overwrites the sentinel. Removing an absent or already removed key
	 * changes nothing.
	 */
	public void remove(int key) {
		int i = ArrayUtils.binarySearch(keys, size, key);

		if (i >= 0) {
			if (values[i] != DELETED) {
				values[i] = DELETED;
				dirty = true;
			}
		}
	}

	
	public E get(int key) {
		return getOrDefault(key, null);
	}

	
	public E getOrDefault(int key, E valueIfKeyNotFound) {
		int i = ArrayUtils.binarySearch(keys, size, key);

		// A removed key still has its slot, so the sentinel check is what reports it as missing.
		if (i < 0 || values[i] == DELETED) {
			return valueIfKeyNotFound;
		} else {
			return (E) values[i];
		}
	}

	
	/**
	 * Compacts first so the result is a position among live entries; a negative result means the
	 * key is absent.
	 */
	public int indexOfKey(int key) {
		if (dirty) {
			gc();
		}

		return ArrayUtils.binarySearch(keys, size, key);
	}

	
	public int keyAt(int index) {
		if (dirty) {
			gc();
		}

		return keys[index];
	}

	
	public void put(int key, E value) {
		int i = ArrayUtils.binarySearch(keys, size, key);

		if (i >= 0) {
			values[i] = value;
		} else {
			// A negative search result is the complement of the insertion point. With keys [2, 5,
			// 9] and key 7 it gives 2, so 9 shifts to index 3 and 7 goes in at index 2.
			i = ~i;

			// With keys [2, 5, 9], 5 removed and key 4 put, the insertion point is 1 and holds the
			// sentinel, so 4 takes that slot and the order still holds.
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
				return;
			}

			if (dirty && size >= keys.length) {
				gc();

				// Search again because indices may have changed.
				i = ~ArrayUtils.binarySearch(keys, size, key);
			}

			int pos = size;
			if (pos  >= keys.length) {
				int n = ArrayUtils.idealCapacity(pos + 1);

				int[] nkeys = new int[n];
				Object[] nvalues = new Object[n];

				System.arraycopy(keys, 0, nkeys, 0, keys.length);
				System.arraycopy(values, 0, nvalues, 0, values.length);

				keys = nkeys;
				values = nvalues;
			}

			if (size - i != 0) {
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}

			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	
	public void delete(int key) {
		remove(key);
	}

	
	public int size() {
		if (dirty) {
			gc();
		}

		return size;
	}

	
	public E valueAt(int index) {
		if (dirty) {
			gc();
		}

		return (E) values[index];
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p>
	 * This implementation composes a string by iterating over its mappings. If
	 * this map contains itself as a value, the string "(this Map)" will appear
	 * in its place.
	 */
	public String toString() {
		// size() compacts first, so keyAt and valueAt inside the loop meet no removed slots.
		if (size() <= 0) {
			return "{}";
		}

		StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			int key = keyAt(i);
			buffer.append(key);
			buffer.append('=');
			Object value = valueAt(i);
			if (value != this) {
				buffer.append(value);
			} else {
				buffer.append("(this Map)");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}

	/**
	 * Creates an empty map with the specified initial capacity.
	 *
	 * @param capacity
	 *            the initial capacity of this map.
	 */
	public SparseIntMap(int capacity) {
		super();
		// Zero capacity uses the shared empty arrays; the first append or put grows them because
		// size then equals their length.
		if (capacity == 0) {
			keys = ArrayUtils.EMPTY_INTS;
			values = ArrayUtils.EMPTY_OBJECTS;
		} else {
			capacity = ArrayUtils.idealCapacity(capacity);
			keys = new int[capacity];
			values = new Object[capacity];
		}
		size = 0;
	}

}
