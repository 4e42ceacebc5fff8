// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which is not served: liveness states.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    /**
     * Only three of the real enum's statuses are defined.
     */
    OK, DetectRemindCodeTimeout, FaceLivenessActionCodeTimeout
}
