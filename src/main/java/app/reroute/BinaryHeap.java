/*
 * Min-heap of HeapEntry wrappers ordered by key through the supplied comparator, used as a
 * priority queue whose entries can be removed or given new keys in place. Entries occupy items
 * from index 1, and each keeps its own index field current, which remove, raise, lower and
 * reposition use to find it without a search. add grows the array by 1024 slots when full. siftUp
 * and siftDown keep every parent no greater than its children, so peek returns the smallest entry.
 */
package app.reroute;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * It's an implementation of binary heap.
 * It is sorted using key-pair.
 */
class BinaryHeap
{

	/**
	 * Stores all the items in heap.
	 */
	private HeapEntry[] items = null;

	/**
	 * Stores the number of items in heap.
	 */
	private int size = 0;

	/**
	 * Stores the current capacity of the heap.
	 */
	private int capacity = 0;

	/**
	 * Stores the comparator used to propagate the items.
	 */
	private Comparator comparator;

	/**
	 * Constructs a BinaryHeap with a given size and comparator used to 
	 * compare key.
	 * 
	 * @param capacity to set
	 * @param comparator to set
	 */
	public BinaryHeap(int capacity, Comparator comparator)
	{
		// Items are stored from index 1, index 0 is used as a
		// sentinel while sifting up and one extra slot after the
		// last item is used while sifting down.
		items = new HeapEntry[capacity + 2];
		this.size = 0;
		this.capacity = capacity;
		this.comparator = comparator;
	}

	/**
	 * Returns values of all items in heap in a collection of objects.
	 * 
	 * @return values of all items in heap in a collection of objects
	 */
	public List values()
	{
		ArrayList result = new ArrayList();

		// Values come out in array order, not sorted order.
		for (int i = 1; i <= size; i++)
		{
			result.add(this.items[i].value);
		}

		return result;
	}

	/**
	 * Adds a new item to heap with key and value.
	 * 
	 * @param key value to set
	 * @param value value to set
	 * 
	 * @return the wrapper of the added item
	 */
	public HeapEntry add(Object key, Object value)
	{
		// Resizes the heap's size if current reaches 
		// the max size of it
		if (this.size == this.capacity)
		{
			// Example: capacity 10 grows to 1034, backed by 1036 slots so the sentinel and the
			// spare slot are kept.
			this.capacity += 1024;
			HeapEntry[] temp = new HeapEntry[this.capacity + 2];
			System.arraycopy(this.items, 0, temp, 0, this.items.length);
			this.items = temp;
		}

		// Adds a new entry item to heap
		this.size++;
		// The new entry starts at the first free slot and rises to its place.
		HeapEntry result = new HeapEntry(key, value, this.size);
		this.siftUp(this.size, result);

		return result;
	}

	/**
	 * Clears the heap.
	 */
	public void clear()
	{
		// Every slot is cleared, including the sentinel and the spare; the capacity is kept.
		for (int i = this.items.length - 1; i >= 0; i--)
		{
			this.items[i] = null;
		}

		this.size = 0;
	}

	/**
	 * Heaps up the given item.
	 * 
	 * @param index of this item
	 * @param entry to set
	 */
	void siftUp(int index, HeapEntry entry)
	{
		// Implements the sift-up of a binary heap
		int i, j;
		HeapEntry k;

		// Putting the entry in slot 0 stops the loop at the root without a bounds check: once i
		// reaches 0, the entry is compared with itself, which a consistent comparator reports as
		// 0.
		this.items[0] = entry;
		i = index / 2;
		j = index;
		k = this.items[i];

		// Each larger parent moves down one level and has its index updated. Example: adding key 1
		// at index 5 below keys 7 at index 2 and 3 at index 1 moves both down and places the entry
		// at index 1.
		while (this.comparator.compare(k.key, entry.key) > 0)
		{
			this.items[j] = k;
			k.index = j;
			j = i;
			i = i >> 1;
			k = this.items[i];
		}

		this.items[j] = entry;
		entry.index = j;
	}

	/**
	 * Sinks down the given item.
	 * 
	 * @param index of this item
	 * @param entry to set
	 */
	void siftDown(int index, HeapEntry entry)
	{
		// Implements the sift-down of a binary heap
		int i, j;
		HeapEntry k;

		j = index;
		i = j << 1;
		k = entry;
		this.items[this.size + 1] = this.items[this.size];

		while (i <= this.size)
		{
			// Gets the left child of the node
			HeapEntry l = this.items[i];

			// Has a right child
			if (i < this.size)
			{
				// Determines the smaller of the two children.
				if (this.comparator.compare(this.items[i + 1].key, l.key) < 0)
				{
					i++;
					l = this.items[i];
				}
			}

			// Stops as soon as the sinking entry is no greater than its smaller child.
			if (this.comparator.compare(k.key, l.key) > 0)
			{
				this.items[j] = l;
				l.index = j;
				j = i;
				i = i << 1;
			}
			else
			{
				break;
			}
		}

		this.items[j] = k;
		k.index = j;
	}
	
	/**
	 * Removes the given entry from heap.
	 * 
	 * @param entry to remove
	 */
	public void remove(HeapEntry entry)
	{
		// Replaces entry to delete with tail
		HeapEntry p = this.items[this.size];
		this.items[this.size] = null;
		this.size--;

		// Nothing to move if the removed entry was the last one
		if (entry != p)
		{
			// Handles down case
			if (this.comparator.compare(p.key, entry.key) > 0)
			{
				this.siftDown(entry.index, p);

				return;
			}

			// Handles up case
			this.siftUp(entry.index, p);
		}
	}
	
	/**
	 * Raises the given entry to the given key.
	 * 
	 * @param entry to raise
	 * @param key value to set
	 */
	public void raise(HeapEntry entry, Object key)
	{
		// Only moves the entry up, so the new key must not be larger than the old one; lower is
		// the counterpart for larger keys.
		entry.key = key;
		this.siftUp(entry.index, entry);
	}

	/**
	 * Repositions the given entry.
	 * 
	 * @param entry to set
	 * @param newKey value to set
	 */
	public void reposition(HeapEntry entry, Object newKey)
	{
		// Example with an integer comparator: changing a key from 5 to 2 sifts up, from 5 to 8
		// sifts down, and an equal key goes through lower, which leaves the entry where it is.
		if (this.comparator.compare(newKey, entry.key) < 0)
		{
			this.raise(entry, newKey);

			return;
		}

		this.lower(entry, newKey);
	}

	/**
	 * Lowers the given entry to the given key.
	 * 
	 * @param entry to lower
	 * @param key value to set
	 */
	public void lower(HeapEntry entry, Object key)
	{
		entry.key = key;
		this.siftDown(entry.index, entry);
	}
	
	/**
	 * Peeks the head item from heap.
	 * 
	 * @return the head item of heap
	 */
	public HeapEntry peek()
	{
		// Index 1 is the root; the entry stays in the heap.
		return this.items[1];
	}

	/**
	 * Returns true if the heap contains no items.
	 * 
	 * @return true if no items in heap
	 */
	public boolean isEmpty()
	{
		return this.size == 0;
	}

	/**
	 * Returns the number of items in the heap.
	 * 
	 * @return number of items in heap
	 */
	public int size()
	{
		return this.size;
	}
}
