// Stands in for the vendor's repackaged BouncyCastle (cn.com.bouncycastle), which is not served:
// the GM object identifiers are those of the served BouncyCastle (org.bouncycastle).
package cn.com.bouncycastle.asn1.gm;

public interface GMObjectIdentifiers extends org.bouncycastle.asn1.gm.GMObjectIdentifiers {
}
