/*
 * Response type adding nothing to RespBase; only the inherited fields apply.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class AddFaceRecognitionRecResp extends RespBase{
}
