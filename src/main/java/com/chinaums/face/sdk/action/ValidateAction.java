/*
 * Describes the name and ID-number check request, whose name, queryId and certNo fields are
 * serialized as JSON. Its action code resolves to face-recognition/match-id-card-and-name/v2, and
 * the response holds only the common code and description fields.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 姓名与身份证号校验，queryId 用于超时后查询结果
 */
public class ValidateAction {
    public static class Request extends NormalActVerRequest {
        public String name;
        public String queryId;
        public String certNo;

        @Override
        public String getActionUri() {
            return "face-recognition/match-id-card-and-name";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
    }

}
