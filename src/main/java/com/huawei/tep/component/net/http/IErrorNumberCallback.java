/*
 * Declares an interface with no members, adding no methods to implementers.
 */
package com.huawei.tep.component.net.http;

public interface IErrorNumberCallback  {
}
