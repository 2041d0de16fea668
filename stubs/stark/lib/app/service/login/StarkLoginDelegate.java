// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.app.service.login;

import stark.lib.core.LoginDelegate;

/**
 * Sign-in is not rebuilt: this delegate only notes that the login service called it.
 */
public class StarkLoginDelegate implements LoginDelegate {
    public boolean initCalled;

    public void onInit() {
        initCalled = true;
    }
}
