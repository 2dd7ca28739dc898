/*
 * Stand-in for the maker's framework class cn.com.evnolor.afx.AppResponse (not available):
 * what a service returns to the host.
 */
package cn.com.evnolor.afx;

public abstract class AppResponse {
}
