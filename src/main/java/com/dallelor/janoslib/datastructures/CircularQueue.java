package com.dallelor.janoslib.datastructures;

/**
 * A first in, first out queue of fixed capacity.
 */
public class CircularQueue<E> {

	private final Object[] _items;
	private int _head = 0;
	private int _size = 0;

	public CircularQueue(int capacity) {
		_items = new Object[capacity];
	}

	/**
	 * @throws IllegalStateException when the queue is full
	 */
	public void enqueue(E item) {
		// Full once size reaches capacity; a capacity of 0 makes every enqueue throw.
		if (_items.length == _size) {
			throw new IllegalStateException("queue full");
		}
		// Slot after the newest item, wrapping round: head 3, size 2 and capacity 4 write slot 1.
		_items[(_head + _size) % _items.length] = item;
		_size++;
	}

	/**
	 * @return the oldest item, or null when the queue is empty
	 */
	@SuppressWarnings("unchecked")
	public E dequeue() {
		if (0 == _size) {
			return null;
		}
		E item = (E) _items[_head];
		// Clearing the slot stops the queue holding on to an item already handed out.
		_items[_head] = null;
		_head = (_head + 1) % _items.length;
		_size--;
		return item;
	}

	public int size() {
		return _size;
	}
}
