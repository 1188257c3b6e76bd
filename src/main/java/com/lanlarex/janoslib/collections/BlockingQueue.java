/*
 * Hands items from producer threads to consumer threads through one shared circular queue; put
 * adds an item and wakes waiters, get blocks until an item exists, and both lock the queue object.
 */
package com.lanlarex.janoslib.collections;

import com.dallelor.janoslib.datastructures.CircularQueue;

import java.io.IOException;

public class BlockingQueue<E> {

	private final CircularQueue<E> _queue = new CircularQueue<>(128);
	private String _name = "BLOCKING QUEUE";

	public void setName(String name) {
		_name = name;
	}

	public void put(E object) throws Exception {
		synchronized (_queue) {
			_queue.enqueue(object);
			_queue.notifyAll();
		}
		Thread.sleep(1L);
	}

	public E get() throws IOException {
		E object;
		synchronized (_queue) {
			// This is a loop rather than an if, because another waiting thread may take the item
			// first.
			while (0 == _queue.size()) {
				try {
					_queue.wait();
				} catch (InterruptedException ex) {
				}
			}
			object = _queue.dequeue();
		}
		return object;
	}

	public int size() {
		return _queue.size();
	}
}
