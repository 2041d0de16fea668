// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.app.service.login;

import android.app.Application;

public class StarkUserManager {
    public final Application application;

    public StarkUserManager(Application application) {
        this.application = application;
    }
}
