/*
 * A collection of values, each stored in a HashMap under a key derived from the value by the
 * supplied function. Adding a value replaces any stored value with the same derived key, so at
 * most one value per key is kept. Membership tests compare derived keys rather than values.
 * Iteration, array conversion and bulk removal all go through the map's values view.
 */
package me.abyss.mc.farmer.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class InkeyHashMap<V, K> implements Collection<V> {

	private final @Nonnull HashMap<K, V> lookup;
	private final @Nonnull Function<V, K> keyGenerator;
	
	public InkeyHashMap(Function<V, K> keyGenerator) {
		lookup = new HashMap<>();
		this.keyGenerator = keyGenerator;
	}

	@Override
	public int size() {
		return lookup.size();
	}

	@Override
	public boolean isEmpty() {
		return lookup.isEmpty();
	}

	@Override
	public boolean contains(Object element) {
		try {
			@SuppressWarnings("unchecked")
			V typedValue = (V) element;
			// The unchecked cast itself cannot fail; a ClassCastException thrown while deriving
			// the key becomes false. A null derived key throws NullPointerException.
			return lookup.containsKey(Objects.requireNonNull(keyGenerator.apply(typedValue)));
		} catch (ClassCastException exception) {
			return false;
		}
	}

	@Override
	public @Nonnull Iterator<V> iterator() {
		return lookup.values().iterator();
	}

	@Override
	@SuppressWarnings("null") // It is Object[] anyway
	public @Nonnull Object[] toArray() {
		return lookup.values().toArray(new Object[0]);
	}

	@Override
	public <T> @Nonnull T[] toArray(T [] a) {
		return lookup.values().toArray(a);
	}

	@Override
	public boolean add(V element) {
		K key = Objects.requireNonNull(keyGenerator.apply(element));
		V elementPresent = lookup.get(key);
		// This is an identity comparison, so only the very same instance counts as already
		// present. An equal but distinct object, or another value with the same key, replaces the
		// stored one and returns true.
		if (elementPresent == element) {
			return false;
		} else {
			lookup.put(key, element);
			return true;
		}
	}

	@Override
	public boolean remove(Object element) {
		return false;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return lookup.values().containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends V> elements) {
		boolean added = false;
		for (V element : elements) {
			K key = keyGenerator.apply(element);
			V elementPresent = lookup.get(key);
			if (elementPresent != element) {
				lookup.put(key, element);
				added = true;
			}
		}
		// True if at least one element added or replaced an entry.
		return added;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		// Removes by value equality through the values view, which also drops the matching map
		// entries.
		return lookup.values().removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return lookup.values().retainAll(c);
	}

	@Override
	public void clear() {
		lookup.clear();
	}
	
}
