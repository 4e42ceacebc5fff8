// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which is not served: the liveness
// and quality settings the app sets (FaceConfigurator). Only the action list is kept (the liveness
// stand-in reads it); the others tune the vendor's detector, which is not here, and are not kept.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceConfig {
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();

    /**
     * 从列表中随机取 count 个动作
     */
    public static List<LivenessTypeEnum> getRandomList(List<LivenessTypeEnum> list, int count) {
        List<LivenessTypeEnum> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return new ArrayList<>(copy.subList(0, Math.min(count, copy.size())));
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) { livenessTypeList = list; }
    /**
     * Ignored here, so the action list keeps the order it was set in; the real SDK shuffles the
     * actions when this is true.
     */
    public void setLivenessRandom(boolean random) { }
    public void setMinFaceSize(int value) { }
    public void setCacheImageNum(int value) { }
    public void setCropHeight(int value) { }
    public void setCropWidth(int value) { }
    public void setSecType(int value) { }
    public void setNotFaceValue(float value) { }
    public void setEyeClosedValue(float value) { }
    public void setScale(float value) { }
    public void setEnlargeRatio(float value) { }
    public void setFaceFarRatio(float value) { }
    public void setFaceClosedRatio(float value) { }
    public void setBrightnessValue(float value) { }
    public void setBrightnessMaxValue(float value) { }
    public void setBlurnessValue(float value) { }
    public void setOcclusionValue(float value) { }
    public void setOcclusionLeftEyeValue(float value) { }
    public void setOcclusionRightEyeValue(float value) { }
    public void setOcclusionNoseValue(float value) { }
    public void setOcclusionMouthValue(float value) { }
    public void setOcclusionLeftContourValue(float value) { }
    public void setOcclusionRightContourValue(float value) { }
    public void setOcclusionChinValue(float value) { }
    public void setHeadPitchValue(float value) { }
    public void setHeadYawValue(float value) { }
    public void setHeadRollValue(float value) { }
}
