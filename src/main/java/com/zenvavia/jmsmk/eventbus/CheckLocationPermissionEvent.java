package com.zenvavia.jmsmk.eventbus;

/**
 * H5 取定位时没有定位权限，需检查并申请
 */
public class CheckLocationPermissionEvent {
}
