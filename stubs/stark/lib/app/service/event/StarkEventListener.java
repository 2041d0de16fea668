// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.app.service.event;

import stark.lib.core.event.EventListener;

public class StarkEventListener implements EventListener {
}
