package net.quaravo.vpn;

/**
 * VPN客户端入口; 登录方式(AAAMethod)由网关的登录响应给出
 */
public class VPNManager {

    /**
     * 网关提供的一种认证方式(见 VpnLoginInfoBean.AaaMethodDTO)
     */
    public static class AAAMethod {
    }
}
