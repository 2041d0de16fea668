// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.core;

import stark.lib.core.event.EventListener;

import java.util.ArrayList;
import java.util.List;

public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    public final List<EventListener> listeners = new ArrayList<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }
}
