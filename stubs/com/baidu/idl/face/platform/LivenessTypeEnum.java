// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which is not served: liveness actions.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    /**
     * The real enum also lists head movements; only these two exist here.
     */
    Eye, Mouth
}
