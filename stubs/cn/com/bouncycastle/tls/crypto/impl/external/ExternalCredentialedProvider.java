// Stands in for the vendor's GM-TLS library (cn.com.bouncycastle.tls, not served; the served
// BouncyCastle has no GM-TLS): the hook through which that TLS stack takes a client credential
// held outside it. Only the members MAuthSDKCredentialedProvider overrides.
package cn.com.bouncycastle.tls.crypto.impl.external;

import java.util.List;

public abstract class ExternalCredentialedProvider {

    /** Base64 of the encryption certificate. */
    public abstract String getEncCert();

    /** Base64 of the signing certificate. */
    public abstract String getSignCert();

    /** Signs the handshake hash with the signing key. */
    public abstract byte[] signHash(byte[] hash);

    /** Decrypts the premaster secret with the encryption key. */
    public abstract byte[] decrypt(byte[] data);

    /** Key exchange values of the given algorithm, or null when the provider makes none. */
    public abstract List<byte[]> generateKeyExchange(byte[] rSAEphemeralKey, byte[] extra, byte[] random, byte[] data, byte[] dhPrivate, int keyExchangeAlgorithm);
}
