/*
 * Stand-in for the jbportal host's application (not available): it knows the configuration folder,
 * which is given when it is made.
 */
package cn.com.evnolor.jbportal;

public class Application {

    private String configFolder;

    public Application(String configFolder) {
        this.configFolder = configFolder;
    }

    /**
     * The path of name under the configuration folder; "" gives the folder itself.
     */
    public String getConfig(String name) {
        return name.length() == 0 ? configFolder : configFolder + "/" + name;
    }
}
