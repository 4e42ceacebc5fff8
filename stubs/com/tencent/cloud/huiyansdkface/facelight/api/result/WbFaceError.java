// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface), which is not served: an error.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceError {
    private final String desc;

    public WbFaceError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
