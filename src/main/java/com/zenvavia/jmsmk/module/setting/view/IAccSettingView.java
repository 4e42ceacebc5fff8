/*
 * Callbacks for AccSettingActivity's two-step avatar change: the file upload result comes first,
 * then the result of recording the uploaded file's URL.
 */
package com.zenvavia.jmsmk.module.setting.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.UploadFileResp;

public interface IAccSettingView {

    void onFileUploadSuc(UploadFileResp resp);

    void onFileUploadFail(String msg);

    void onAvatarInfoUploadSuc(RespBase resp, String fileUrl);

    void onAvatarInfoUploadFail(String msg);

}
