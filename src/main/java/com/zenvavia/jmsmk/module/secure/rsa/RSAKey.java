/*
 * Holds one Base64 key string in a public static field that any code can read or reassign.
 */
package com.zenvavia.jmsmk.module.secure.rsa;

public class RSAKey {
	public static String gzPublicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVE1i1AKRumwvbJaDiP+tRIPi0nwizLMBZ0K3IinQIfouPcGm8ZOC9GLNoQuwznHq3K0ti4nJtMngztdhf8jq01ayEbZApPm9xu2UiuN2zfmLlhsAi7AVlWCpsGy4Qg8m3I4sLtjKaMtHap7iCGUTkPuo9rcVwrH7TPkAIGRAyqQIDAQAB";
}
