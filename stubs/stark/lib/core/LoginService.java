// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.core;

public class LoginService {
    public static LoginDelegate delegate;
    public static boolean initialized;
    public static Object userManager;

    public static void setUserManager(Object manager) {
        userManager = manager;
    }
}
