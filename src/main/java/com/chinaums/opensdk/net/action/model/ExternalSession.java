package com.chinaums.opensdk.net.action.model;

/**
 * 外部session（由接入方提供）
 */
public class ExternalSession {
}
