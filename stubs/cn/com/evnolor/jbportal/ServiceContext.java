/*
 * Stand-in for the jbportal host's cn.com.evnolor.jbportal.ServiceContext (not available):
 * the request that a service runs for and the application it runs in.
 */
package cn.com.evnolor.jbportal;

import cn.com.evnolor.afx.AppRequest;

public class ServiceContext {

    private AppRequest request;

    private Application application;

    public ServiceContext(AppRequest request, Application application) {
        this.request = request;
        this.application = application;
    }

    public AppRequest getRequest() {
        return request;
    }

    public Application getApplication() {
        return application;
    }
}
