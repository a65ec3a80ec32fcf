/*
 * Base class whose getItems returns an empty, immutable list unless a subclass overrides it.
 */
package app.common;

import java.util.Collections;
import java.util.List;

public abstract class ItemSource {
    public List getItems() {
        return Collections.emptyList();
    }
}
