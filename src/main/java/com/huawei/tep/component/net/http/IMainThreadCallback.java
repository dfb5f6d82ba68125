package com.huawei.tep.component.net.http;

/**
 * @brief Main thread callback interface
 */
public interface IMainThreadCallback  {
}
