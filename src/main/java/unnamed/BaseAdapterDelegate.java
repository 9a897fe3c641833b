package unnamed;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

/**
 * Base of the home list's row delegates: they take the adapter's items as a plain object and
 * cast them to the list they expect.
 */
public abstract class BaseAdapterDelegate<T> extends AdapterDelegate {
}
