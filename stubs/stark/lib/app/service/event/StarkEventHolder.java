// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.app.service.event;

public class StarkEventHolder {
    public static StarkEventListener listener;
}
