// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which is not served: the liveness
// and quality settings the app sets (FaceConfigurator); only the action list is read (by the liveness stand-in).
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceConfig {
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private boolean livenessRandom;
    private int minFaceSize, cacheImageNum, cropHeight, cropWidth, secType;
    private float notFaceValue, eyeClosedValue, scale, enlargeRatio, faceFarRatio, faceClosedRatio;
    private float brightnessValue, brightnessMaxValue, blurnessValue, occlusionValue;
    private float occlusionLeftEyeValue, occlusionRightEyeValue, occlusionNoseValue, occlusionMouthValue;
    private float occlusionLeftContourValue, occlusionRightContourValue, occlusionChinValue;
    private float headPitchValue, headYawValue, headRollValue;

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
    public void setLivenessRandom(boolean random) { livenessRandom = random; }
    public void setMinFaceSize(int value) { minFaceSize = value; }
    public void setCacheImageNum(int value) { cacheImageNum = value; }
    public void setCropHeight(int value) { cropHeight = value; }
    public void setCropWidth(int value) { cropWidth = value; }
    public void setSecType(int value) { secType = value; }
    public void setNotFaceValue(float value) { notFaceValue = value; }
    public void setEyeClosedValue(float value) { eyeClosedValue = value; }
    public void setScale(float value) { scale = value; }
    public void setEnlargeRatio(float value) { enlargeRatio = value; }
    public void setFaceFarRatio(float value) { faceFarRatio = value; }
    public void setFaceClosedRatio(float value) { faceClosedRatio = value; }
    public void setBrightnessValue(float value) { brightnessValue = value; }
    public void setBrightnessMaxValue(float value) { brightnessMaxValue = value; }
    public void setBlurnessValue(float value) { blurnessValue = value; }
    public void setOcclusionValue(float value) { occlusionValue = value; }
    public void setOcclusionLeftEyeValue(float value) { occlusionLeftEyeValue = value; }
    public void setOcclusionRightEyeValue(float value) { occlusionRightEyeValue = value; }
    public void setOcclusionNoseValue(float value) { occlusionNoseValue = value; }
    public void setOcclusionMouthValue(float value) { occlusionMouthValue = value; }
    public void setOcclusionLeftContourValue(float value) { occlusionLeftContourValue = value; }
    public void setOcclusionRightContourValue(float value) { occlusionRightContourValue = value; }
    public void setOcclusionChinValue(float value) { occlusionChinValue = value; }
    public void setHeadPitchValue(float value) { headPitchValue = value; }
    public void setHeadYawValue(float value) { headYawValue = value; }
    public void setHeadRollValue(float value) { headRollValue = value; }
}
