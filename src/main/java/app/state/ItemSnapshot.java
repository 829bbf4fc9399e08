/*
 * Captures a copy of an item list together with a count and an active flag, with value-based
 * equality.
 */
package app.state;

import java.util.ArrayList;
import java.util.List;

final class ItemSnapshot
{
	private final List<ListItem> items;
	private final int count;
	private final boolean active;

	ItemSnapshot(List<ListItem> items, int count, boolean active)
	{
		// The list is copied so later changes to the caller's list do not alter the snapshot;
		// getItems returns this internal copy directly.
		this.items = new ArrayList<ListItem>(items);
		this.count = count;
		this.active = active;
	}

	List<ListItem> getItems()
	{
		return this.items;
	}

	int getCount()
	{
		return this.count;
	}

	boolean matchesItems(List<ListItem> items)
	{
		final boolean result = this.items.equals(items);
		return result;
	}

	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof ItemSnapshot))
			return false;

		final ItemSnapshot snapshot = (ItemSnapshot)object;
		// Equality and hashCode use the items and the active flag but ignore count, so snapshots
		// differing only in count are equal.
		return items.equals(snapshot.getItems()) && active == snapshot.active;
	}

	@Override
	public int hashCode()
	{
		int hash = items.hashCode();
		hash ^= Boolean.valueOf(active).hashCode();
		return hash;
	}

	@Override
	public String toString()
	{
		return "{ " + items + " }";
	}
}
