/*
 * Stand-in for the maker's framework class cn.com.evnolor.common.BaseService (not available):
 * the base of the services that the jbportal host calls.
 */
package cn.com.evnolor.common;

import cn.com.evnolor.afx.AppResponse;
import cn.com.evnolor.jbportal.ServiceContext;

public abstract class BaseService {

    protected ServiceContext serviceContext;

    public void init(ServiceContext context) {
        this.serviceContext = context;
    }

    protected abstract AppResponse process() throws Exception;
}
