/*
 * Builds the liveness and image-quality settings for the Baidu face SDK from Common and installs
 * them. It reads the manager's current FaceConfig, overwrites fields on it and hands it back. The
 * action count and level are read when the method is called, so Common's setters must run first
 * for their values to apply. Face size, cropping and caching use fixed values. Brightness, blur,
 * occlusion and head-angle limits come from one of three branches, chosen by faceLiveLevel.
 */
package com.chinaums.face.sdk.manager;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.chinaums.face.sdk.config.Common;
import com.chinaums.face.sdk.util.UmsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FaceConfigurator {


    /**
     * 设置活体参数
     */
    public static void applyFaceConfig() {
        UmsLogger.error("UmsFaceSdk", "setFaceConfig faceLiveRandomCount: " + Common.faceLiveRandomCount);
        UmsLogger.error("UmsFaceSdk", "setFaceConfig faceLiveLevel: " + Common.faceLiveLevel);



        // Starts from whatever config the manager returns, so any field not set below keeps the
        // value it already had.
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();

        // These are the candidate actions. With faceLiveRandomCount 1, the list handed to the SDK
        // holds either Eye or Mouth.
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);

/*=====  活体动作数量与方式 START  ======*/
        // 从眨眼、张嘴中随机选取指定个数的活体动作
        faceConfig.setLivenessTypeList(FaceConfig.getRandomList(livenessList, Common.faceLiveRandomCount));
        faceConfig.setLivenessRandom(true);

/*=====  活体动作数量与方式 END  ======*/

        faceConfig.setMinFaceSize(200);
        faceConfig.setNotFaceValue(0.6f);
        faceConfig.setEyeClosedValue(0.7f);

/*=====  人脸缓存 START  ======*/
        faceConfig.setCacheImageNum(3);
/*=====  人脸缓存 END  ======*/

/*=====  图像裁剪功能参数 START  ======*/
        faceConfig.setScale(1.0f);
/*=====  图像裁剪功能参数 END  ======*/

/*=====  图像裁剪功能参数 START  ======*/
        // 设置裁剪的高
        faceConfig.setCropHeight(640);
        // 设置裁剪的宽
        faceConfig.setCropWidth(480);
        faceConfig.setEnlargeRatio(1.5f);
/*=====  图像裁剪功能参数 END  ======*/


        faceConfig.setSecType(0);
        faceConfig.setFaceFarRatio(0.4f);
        faceConfig.setFaceClosedRatio(1f);

        // Stricter than LOW. For example, brightness must fall between 60 and 200 instead of 30
        // and 240, each occlusion limit is 0.4 instead of 0.95, and pitch, yaw and roll are all
        // held to 15.
        if (Objects.equals(Common.faceLiveLevel, Common.Level.HARD)) { //高阈值
            faceConfig.setBrightnessValue(60);
            faceConfig.setBrightnessMaxValue(200);
            faceConfig.setBlurnessValue(0.4f);
            faceConfig.setOcclusionLeftEyeValue(0.4f);
            faceConfig.setOcclusionRightEyeValue(0.4f);
            faceConfig.setOcclusionNoseValue(0.4f);
            faceConfig.setOcclusionMouthValue(0.4f);
            faceConfig.setOcclusionLeftContourValue(0.4f);
            faceConfig.setOcclusionRightContourValue(0.4f);
            faceConfig.setOcclusionChinValue(0.4f);
            faceConfig.setHeadPitchValue(15);
            faceConfig.setHeadYawValue(15);
            faceConfig.setHeadRollValue(15);

        } else if (Objects.equals(Common.faceLiveLevel, Common.Level.LOW)) { //低阈值
            // LOW has the widest brightness window and the most permissive blur, occlusion and
            // head-angle limits of the three branches.
            faceConfig.setBrightnessValue(30);
            faceConfig.setBrightnessMaxValue(240);
            faceConfig.setBlurnessValue(0.8f);
            faceConfig.setOcclusionLeftEyeValue(0.95f);
            faceConfig.setOcclusionRightEyeValue(0.95f);
            faceConfig.setOcclusionNoseValue(0.95f);
            faceConfig.setOcclusionMouthValue(0.95f);
            faceConfig.setOcclusionLeftContourValue(0.95f);
            faceConfig.setOcclusionRightContourValue(0.95f);
            faceConfig.setOcclusionChinValue(0.95f);
            faceConfig.setHeadPitchValue(30);
            faceConfig.setHeadYawValue(18);
            faceConfig.setHeadRollValue(30);
        } else { //正常阈值
            // Reached for NORMAL and also for null or any unrecognised level string. Its values
            // lie between those of LOW and HARD.
            faceConfig.setBrightnessValue(40);
            faceConfig.setBrightnessMaxValue(220);
            faceConfig.setBlurnessValue(0.6f);
            faceConfig.setOcclusionLeftEyeValue(0.8f);
            faceConfig.setOcclusionRightEyeValue(0.8f);
            faceConfig.setOcclusionNoseValue(0.8f);
            faceConfig.setOcclusionMouthValue(0.8f);
            faceConfig.setOcclusionLeftContourValue(0.8f);
            faceConfig.setOcclusionRightContourValue(0.8f);
            faceConfig.setOcclusionChinValue(0.8f);
            faceConfig.setHeadPitchValue(20);
            faceConfig.setHeadYawValue(18);
            faceConfig.setHeadRollValue(20);
        }

        // Repeats the eye-closed value set earlier. This later call is the one that stays, so both
        // must be changed together.
        faceConfig.setEyeClosedValue(0.7f);
        faceConfig.setOcclusionValue(0.5f);
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);
    }
}
