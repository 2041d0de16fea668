// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.mira;

import java.util.List;

public class PluginParams {
    public boolean debug;
    public boolean installEnabled;
    public boolean loadEnabled;
    public boolean hookEnabled;
    public boolean dexOptEnabled;
    public boolean multiProcessEnabled;
    public boolean splitEnabled;
    public boolean safeModeEnabled;
    public int threadCount;
    public long timeoutMillis;
    public String serviceName;
    public List<String> safetyIds;
    public Object controller;

    public PluginParams(Object base) {
    }
}
