/*
 * The Environment strings are plain text with no link to the enum, so renaming one leaves the
 * other unchanged.
 */
package com.chinaums.opensdk.cons;

public class OpenNetConst {

    /**
     * 环境名称，与 OpenEnvironment 的枚举名一致
     */
    public static class Environment {
        public static final String PROD = "PROD";
        public static final String TEST = "TEST";
    }
}
