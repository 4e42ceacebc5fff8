/*
 * Describes the request that looks up an earlier check by its queryId. Its public fields become
 * the JSON body, and URI and version join into face-recognition/query/v2. The response carries
 * only the common code and description.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 按 queryId 查询已提交校验的结果，queryItem 为查询项（如 matchIdCardAndName）
 */
public class QueryAction {
    public static class Request extends NormalActVerRequest {
        public String queryId;
        public String queryItem;

        @Override
        public String getActionUri() {
            return "face-recognition/query";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
    }

}
